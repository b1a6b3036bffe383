/*
 * Offers Weibo, Tencent Weibo, like or unlike, and cancel for the article passed as "newsData".
 * The like button shows only when "showLikeButton" is set, and its text and result follow
 * "isLike", so an article already liked offers unlike. A Weibo share builds a share URL and a
 * message with the article's title. ShareTracker and EventTracker record the share only when the
 * helper reports success. Every choice but cancel returns RESULT_OK with the channel key as
 * "name", even when the share failed.
 */
package com.wellatro.slim.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellatro.news.ui.HipuBaseActivity;
import com.wellatro.slim.R;

import unnamed.EventTracker;
import unnamed.NewsArticle;
import unnamed.ShareChannel;
import unnamed.ShareTracker;
import unnamed.SinaAuthHelper;
import unnamed.TencentAuthHelper;
import unnamed.UrlUtils;

/**
 * The share screen of an article ("newsData"): shares it to Weibo or Tencent Weibo, or, when the
 * article screen asks (showLikeButton), likes or unlikes it. The choice goes back as the result's
 * "name" (a ShareChannel key).
 */
public class ShareAppActivity extends HipuBaseActivity implements View.OnClickListener {

    private NewsArticle news;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_app);
        news = (NewsArticle) getIntent().getSerializableExtra("newsData");
        TextView like = (TextView) findViewById(R.id.share_like);
        like.setVisibility(getIntent().getBooleanExtra("showLikeButton", false) ? View.VISIBLE : View.GONE);
        like.setText(getIntent().getBooleanExtra("isLike", false) ? R.string.unlike : R.string.like);
        int[] buttons = {R.id.share_weibo, R.id.share_tencent, R.id.share_like, R.id.share_cancel};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        ShareChannel channel;
        if (v.getId() == R.id.share_cancel) {
            // Cancel closes with no result set, so the caller sees it as canceled.
            finish();
            return;
        } else if (v.getId() == R.id.share_like) {
            // Nothing is sent from here for like or unlike; only the result carries the choice.
            channel = getIntent().getBooleanExtra("isLike", false) ? ShareChannel.SHARE_UNLIKE : ShareChannel.SHARE_LIKE;
        } else {
            // Any button that is neither cancel nor like is taken as one of the two Weibo buttons.
            channel = v.getId() == R.id.share_weibo ? ShareChannel.WEIBO : ShareChannel.TENCENT_WEIBO;
            String url = UrlUtils.buildShareUrl(news.docId, channel == ShareChannel.WEIBO ? "com.sina.weibo" : "com.tencent.weibo", "weibo");
            String message = getString(R.string.share_favorite_message, news.title, url);
            boolean shared = channel == ShareChannel.WEIBO ? SinaAuthHelper.share(message, url, null) : TencentAuthHelper.share(message, url, null);
            // Tracking runs only after a successful share, so failed attempts are not counted.
            if (shared) {
                ShareTracker tracker = new ShareTracker(null);
                tracker.setParams(news.docId, getIntent().getStringExtra("channelId"), "share:" + channel.key, news.logMeta);
                tracker.start();
                EventTracker.trackShare(this, news.docId, getIntent().getStringExtra("channelId"), null, channel.statName, news.logMeta);
            }
        }
        // The result is set whether or not sharing worked, so it tells the caller which button was
        // pressed, not the outcome.
        setResult(RESULT_OK, new Intent().putExtra("name", channel.key));
        finish();
    }
}
