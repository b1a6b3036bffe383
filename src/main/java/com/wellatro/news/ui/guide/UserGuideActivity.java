package com.wellatro.news.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellatro.news.R;
import com.wellatro.news.report.protoc.Page;
import com.wellatro.news.ui.HipuBaseFragmentActivity;

import unnamed.Reporter;

/**
 * The second guide screen: after the slides on a first run, or from home while the guide has not
 * been passed. Its one way on leads home.
 */
public class UserGuideActivity extends HipuBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageType = Page.PageUserGuide;
        super.onCreate(savedInstanceState);
        applyTheme();
        setContentView(R.layout.user_guide_layout);
        Reporter.reportPage(pageType, null);
    }

    public void onEnter(View v) {
        app.setFirstLaunch(false);
        Intent intent = new Intent();
        intent.setClassName("com.wellatro.slim", "com.wellatro.news.ui.navibar.NavibarHomeActivity");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }
}
