package com.wellatro.news.ui.newslist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A channel's news list. (Smallest version for the cards; the slim NewsListView is this list.) */
public class NewsListView extends ListView {

    public NewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
