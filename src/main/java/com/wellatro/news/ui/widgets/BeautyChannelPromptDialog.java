package com.wellatro.news.ui.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

/**
 * Both branches load the same layout, so night mode has no visible effect here.
 */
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
	 * Passes a null context to Dialog, and the click listener is never assigned, so both buttons
	 * get a null listener.
	 */
	protected BeautyChannelPromptDialog() {
		super(null);
	}

	private View.OnClickListener listener;
}
