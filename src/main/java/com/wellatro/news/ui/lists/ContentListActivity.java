package com.wellatro.news.ui.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import unnamed.ChannelInfo;

/** One channel's news. (Smallest version for the cards: it shows the channel's name.) */
public class ContentListActivity extends Activity {

    public static void launch(Activity activity, ChannelInfo channel, int source) {
        launch(activity, channel, source, false);
    }

    public static void launch(Activity activity, ChannelInfo channel, int source, boolean fromCard) {
        activity.startActivity(intent(activity, ContentListActivity.class, channel, source));
    }

    protected static Intent intent(Activity activity, Class<? extends Activity> screen, ChannelInfo channel, int source) {
        return new Intent(activity, screen).putExtra("channelid", channel.id).putExtra("channelname", channel.name)
                .putExtra("source", source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("channelname"));
        setContentView(title);
    }
}
