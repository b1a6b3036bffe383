package com.wellatro.news.ui.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.wellatro.news.R;
import com.wellatro.news.report.protoc.Page;
import com.wellatro.news.ui.HipuBaseActivity;

import unnamed.ChannelItem;
import unnamed.ChannelManager;

/**
 * Shows the web page of the "url" extra; links open in the same view and Back goes back through
 * them first. A group page ("group_id") is titled with the group's name.
 */
public class HipuWebViewActivity extends HipuBaseActivity {

    private WebView webView;

    public static void launchForGroup(Activity activity, String url, String groupId, String groupFromId) {
        Intent intent = new Intent(activity, HipuWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_fromid", groupFromId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageType = Page.PageWebView;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hipu_webview);
        String url = getIntent().getStringExtra("url");
        ChannelItem group = ChannelManager.getInstance().getGroup(getIntent().getStringExtra("group_id"));
        ((TextView) findViewById(R.id.title_text)).setText(group != null ? group.name : url);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
