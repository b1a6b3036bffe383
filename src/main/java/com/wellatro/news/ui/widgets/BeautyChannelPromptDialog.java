/*
 * Dialog whose close icon and see-beauty button both report to the one click listener given at
 * construction, so the caller tells them apart by the clicked view.
 */
package com.wellatro.news.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

public class BeautyChannelPromptDialog extends Dialog {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (HipuApplication.getInstance().nightMode){
            setContentView(R.layout.beauty_channel_prompt_dialog);
        } else {
            setContentView(R.layout.beauty_channel_prompt_dialog);
        }

        ((ImageView) findViewById(R.id.close)).setOnClickListener(listener);
        ((Button) findViewById(R.id.seeBeauty)).setOnClickListener(listener);
	}

	/**
	 * The listener hears both the close and the see-beauty button.
	 */
	protected BeautyChannelPromptDialog(Context context, View.OnClickListener listener) {
		super(context);
		// Kept until show() triggers onCreate, which attaches it to both views; a null listener
		// leaves them with no click handler.
		this.listener = listener;
	}

	private View.OnClickListener listener;
}
