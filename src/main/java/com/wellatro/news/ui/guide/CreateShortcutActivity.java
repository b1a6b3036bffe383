/*
 * Shows a dialog layout with confirm and cancel handlers, reports a page view under id 20 on
 * creation, and hands RESULT_OK or RESULT_CANCELED back to the caller before finishing.
 */
package com.wellatro.news.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.wellatro.news.R;
import com.wellatro.news.report.protoc.EnumNames;

import unnamed.Reporter;

public class CreateShortcutActivity extends Activity {
	private int pageId=20;
	private String pageName=EnumNames.fromPage(pageId);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_shortcut_dialog);
		Reporter.reportPage(pageId, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the first back key-down; only repeated key-down events reach the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onConfirm(View v) {
		setResult(RESULT_OK);
		finish();
	}
	

	public void onCancel(View v) {
		setResult(RESULT_CANCELED);
		finish();
	}
}
