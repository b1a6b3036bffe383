/*
 * Image prompt dialog made through its Builder, which copies a listener, bitmap and button text
 * into a new dialog and attaches a dismiss helper built with the builder. onCreate later shows the
 * bitmap and text and routes the close, open and see-beauty views to one shared click helper built
 * with the dialog. The static getListener accessor gives those helpers the private listener.
 */
package com.wellatro.news.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

import unnamed.BigPicClickListener;
import unnamed.BigPicDismissListener;

public class BigPicPromptDialog extends Dialog {

    /**
     * Built together with the dialog, so one handler instance serves all three views.
     */
    private View.OnClickListener clickListener = new BigPicClickListener(this);

    private Listener listener;
    private Bitmap bitmap;
    private String text;

    protected BigPicPromptDialog(Context context) {
        super(context, R.style.SimpleDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (HipuApplication.getInstance().nightMode){
            setContentView(R.layout.big_pic_prompt_dlg);
        } else {
            setContentView(R.layout.big_pic_prompt_dlg);
        }

        findViewById(R.id.close).setOnClickListener(clickListener);
        findViewById(R.id.open).setOnClickListener(clickListener);
        Button seeBeautyButton = (Button) findViewById(R.id.seeBeauty);
        seeBeautyButton.setOnClickListener(clickListener);
        // The text is read only here, so it must be set on the builder before build(); a null text
        // leaves the button blank.
        seeBeautyButton.setText(text);

        ((ImageView) findViewById(R.id.background)).setImageBitmap(bitmap);
    }

    public static class Builder {

        String text;
        Listener listener;
        Bitmap bitmap;

        public BigPicPromptDialog build(Context context) {
            BigPicPromptDialog dialog = new BigPicPromptDialog(context);
            dialog.listener = this.listener;
            dialog.bitmap = this.bitmap;
            dialog.text = this.text;

            // The dismiss helper receives the builder rather than the dialog.
            dialog.setOnDismissListener(new BigPicDismissListener(this));

            return dialog;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }
    }

    public interface Listener {
        void onShow(Dialog dialog);

        void onDismiss(Dialog dialog);
    }

    /**
     * Static accessor for the private field; returns null if the builder had no listener set.
     */
    public static Listener getListener(BigPicPromptDialog dialog) {
        return dialog.listener;
    }
}
