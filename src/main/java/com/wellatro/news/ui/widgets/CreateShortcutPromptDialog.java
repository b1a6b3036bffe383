/*
 * Yes/no prompt dialog made through its Builder, which sets the listener and a
 * ShortcutDismissListener on a new instance. onCreate sizes the two titles from the app's font
 * scale and hands the yes and no views to confirm and cancel helpers built with the dialog. The
 * back key reports a cancel directly.
 */
package com.wellatro.news.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

import unnamed.ShortcutCancelListener;
import unnamed.ShortcutConfirmListener;
import unnamed.ShortcutDismissListener;

public class CreateShortcutPromptDialog extends Dialog {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(HipuApplication.getInstance().nightMode){
            setContentView(R.layout.create_shortcut_hint);
        } else {
            setContentView(R.layout.create_shortcut_hint);
        }
		
		//dynamically set the font size
		TextView tv1 = (TextView)findViewById(R.id.title1);
		TextView tv2 = (TextView)findViewById(R.id.title2);
		// 17 and 13 are base sizes passed through getScaledFontSize, so the titles follow the
		// app's font setting.
		tv1.setTextSize(HipuApplication.getInstance().getScaledFontSize(17));
		tv2.setTextSize(HipuApplication.getInstance().getScaledFontSize(13));
		
		((TextView)findViewById(R.id.btnYes)).setOnClickListener(new ShortcutConfirmListener(this));
        ((TextView)findViewById(R.id.btnNo)).setOnClickListener(new ShortcutCancelListener(this));
	}
	
	@Override
	public void onBackPressed() {
		if (null != listener) {
			listener.onCancel();
		}
		
		// The listener hears the cancel before dismiss runs; with no listener set, back still
		// dismisses.
		dismiss();
		super.onBackPressed();
	}
	
	public Listener listener;
	
	public static interface Listener {
		void onConfirm();
		void onCancel();
	}
	
	// builder
	public static class Builder {
		Listener listener;
		
		public CreateShortcutPromptDialog build(Context context) {
			CreateShortcutPromptDialog dialog = new CreateShortcutPromptDialog(context);
			dialog.listener = this.listener;
			
			// As in BigPicPromptDialog, the dismiss helper receives the builder, not the dialog.
			dialog.setOnDismissListener(new ShortcutDismissListener(this));
			return dialog;
		}
		
		public Builder setListener(Listener listener) {
			this.listener = listener;
			return this;
		}
	}
	
	protected CreateShortcutPromptDialog(Context context) {
		super(context, R.style.SimpleDialog);
	}
}
