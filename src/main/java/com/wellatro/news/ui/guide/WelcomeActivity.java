/*
 * Shows an empty layout, posts a WelcomeLaunchRunnable built with this activity to run after 20
 * milliseconds on the current thread's Handler, and reports the welcome page view.
 */
package com.wellatro.news.ui.guide;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.wellatro.news.R;
import com.wellatro.news.report.protoc.EnumNames;
import com.wellatro.news.report.protoc.Page;

import unnamed.Reporter;
import unnamed.WelcomeLaunchRunnable;

public class WelcomeActivity extends Activity {

    private int pageId=Page.PageWelcome;
	private String pageName=EnumNames.fromPage(pageId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_empty);
        // The delay lets onCreate finish before the runnable runs.
        new Handler().postDelayed(new WelcomeLaunchRunnable(this), 20L);
        
        Reporter.reportPage(pageId, null);
    }
}
