/*
 * A two-button message dialog whose text and listener are copied in by SimpleDialogBuilder.build
 * and put into views only when the dialog is first created. Because onCreate reads the fields,
 * values set on the dialog after build but before it first shows still take effect. A click on
 * either button calls the listener's matching method, if a listener is set, and then dismisses the
 * dialog.
 */
package com.wellatro.news.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellatro.news.R;

/**
 * A message with a left and a right button, built through SimpleDialogBuilder. Either button
 * tells the listener and closes the dialog.
 */
public class SimpleDialog extends Dialog implements View.OnClickListener {

    /**
     * These fields have package access so that the builder and the subclass in this package can
     * set them before onCreate reads them.
     */
    String message;
    String leftText;
    String rightText;
    SimpleListener listener;

    protected SimpleDialog(Context context) {
        super(context, R.style.SimpleDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_dialog);
        ((TextView) findViewById(R.id.simple_dialog_message)).setText(message);
        TextView left = (TextView) findViewById(R.id.simple_dialog_left);
        left.setText(leftText);
        left.setOnClickListener(this);
        TextView right = (TextView) findViewById(R.id.simple_dialog_right);
        right.setText(rightText);
        right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Any view other than the left button counts as the right one, since only these two
            // views get this click listener.
            if (v.getId() == R.id.simple_dialog_left) {
                listener.onBtnLeftClick(this);
            } else {
                listener.onBtnRightClick(this);
            }
        }
        // The dialog is dismissed after the callback, so the listener sees it still open and need
        // not close it itself.
        dismiss();
    }

    public interface SimpleListener {
        void onBtnLeftClick(Dialog dialog);

        void onBtnRightClick(Dialog dialog);
    }

    public static class SimpleDialogBuilder {
        private String message;
        private String leftText;
        private String rightText;
        private SimpleListener listener;

        public SimpleDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public SimpleDialogBuilder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public SimpleDialogBuilder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public SimpleDialogBuilder setListener(SimpleListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public SimpleDialog build(Context context) {
            SimpleDialog dialog = new SimpleDialog(context);
            dialog.message = message;
            dialog.leftText = leftText;
            dialog.rightText = rightText;
            dialog.listener = listener;
            return dialog;
        }
    }
}
