/*
 * Dialog that picks a day or night layout and wires its left and right text buttons to the
 * caller's listener. It opens the soft keyboard for the name field as soon as it is created. A
 * GroupNameWatcher follows edits to that field, and dismiss hides the keyboard before closing.
 */
package com.wellatro.news.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

import unnamed.GroupNameWatcher;

/**
 * Dialog that asks for the name of a new channel group; its two buttons go to the click listener.
 */
public class CreateChannelGroupDialog extends Dialog {

    private Context context;

    private View.OnClickListener clickListener;

	protected CreateChannelGroupDialog(Context context, View.OnClickListener clickListener) {
		super(context);
		this.context = context;
		this.clickListener = clickListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (HipuApplication.getInstance().nightMode) {
            setContentView(R.layout.choose_group_for_channel_create_dlg_nt);
		} else {
            setContentView(R.layout.choose_group_for_channel_create_dlg);
		}
		((TextView)findViewById(R.id.txv_left_btn)).setOnClickListener(clickListener);
		((TextView)findViewById(R.id.txv_right_btn)).setOnClickListener(clickListener);
		nameInput = (CusEditText) findViewById(R.id.group_name);
		// Runs from onCreate. toggleSoftInput is called first, then showSoftInput asks for an
		// implicit display on the field.
		showSoftInput(nameInput);
		nameInput.addTextChangedListener(new GroupNameWatcher(this));
	}

    @Override
    public void dismiss() {

        // The keyboard is hidden before super.dismiss() while the field still has its window
        // token; before onCreate, nameInput is null and the hide is skipped.
        hideSoftInput(nameInput);
        super.dismiss();
    }

    private void showSoftInput(View v) {
        if (null != context) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideSoftInput(View v){
        if (null != v && null != context) {

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Package-private; null until onCreate assigns it.
     */
    CusEditText nameInput;
}
