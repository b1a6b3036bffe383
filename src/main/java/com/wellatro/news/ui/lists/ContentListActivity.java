/*
 * Shows one channel's news list under a title bar holding the channel's name. createIntent packs
 * the channel's id, fromId, name and type, plus the source type, into extras, and each launch
 * variant starts from it. onCreate inflates a news_list_page into the channel_content container,
 * and ListStatusListener attaches the list using the source type, channel id and name. onResume
 * tells ListStatusListener that the screen is showing again.
 */
package com.wellatro.news.ui.lists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.news.R;
import com.wellatro.news.report.protoc.Page;
import com.wellatro.news.ui.HipuBaseActivity;

import com.wellatro.slim.ui.widgets.NewsListView;

import unnamed.ChannelInfo;
import unnamed.ListStatusListener;

/** The screen of one channel: its name, and its news below. */
public class ContentListActivity extends HipuBaseActivity {

    private NewsListView newsList;

    public static void launchForChannel(Activity activity, ChannelInfo channel, int sourceType) {
        launch(activity, channel, sourceType);
    }

    /** slideIn: the screen slides in from the right. */
    public static void launch(Activity activity, ChannelInfo channel, int sourceType, boolean slideIn) {
        launch(activity, channel, sourceType);
        // The transition is overridden right after startActivity, so it applies to the screen just
        // started.
        if (slideIn) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
        }
    }

    public static void launch(Context context, ChannelInfo channel, int sourceType) {
        context.startActivity(createIntent(context, channel, sourceType));
    }

    /**
     * Subclasses reuse this intent and change its class, as BookedChannelContentActivity does.
     */
    public static Intent createIntent(Context context, ChannelInfo channel, int sourceType) {
        Intent intent = new Intent(context, ContentListActivity.class);
        intent.putExtra("channelid", channel.id);
        intent.putExtra("fromid", channel.fromId);
        intent.putExtra("channel_name", channel.name);
        intent.putExtra("channel_type", channel.type);
        intent.putExtra("source_type", sourceType);
        // A non-Activity context needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pageType is set before super.onCreate, so it is already in place while the base
        // activity's onCreate runs.
        pageType = Page.ContentListActivity;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_list);
        String name = getIntent().getStringExtra("channel_name");
        ((TextView) findViewById(R.id.title_text)).setText(name);
        ViewGroup content = (ViewGroup) findViewById(R.id.channel_content);
        View page = LayoutInflater.from(this).inflate(R.layout.news_list_page, content, false);
        content.addView(page);
        // source_type falls back to 0 when the intent lacks it.
        newsList = ListStatusListener.attach(page, getIntent().getIntExtra("source_type", 0), getIntent().getStringExtra("channelid"), name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first start.
        ListStatusListener.onReturn(newsList);
    }

    public void onBackClick(View view) {
        onBackPressed();
    }
}
