package com.wellatro.news.ui.lists;

import android.app.Activity;

import unnamed.ChannelInfo;

/** The news of a channel that the user has booked. */
public class BookedChannelContentActivity extends ContentListActivity {

    public static void launch(Activity activity, ChannelInfo channel, int source) {
        activity.startActivity(createIntent(activity, channel, source).setClass(activity, BookedChannelContentActivity.class));
    }
}
