// Stand-in for the pull-to-refresh library's LoadingLayoutProxy: the labels and text colour of
// the pull header (the fork adds setHeaderTextColor).
package com.handmark.pulltorefresh.library;

import android.widget.TextView;

public class LoadingLayoutProxy {

    private final TextView header;
    CharSequence pullLabel = "Pull to refresh";
    CharSequence releaseLabel = "Release to refresh";
    CharSequence refreshingLabel = "Loading...";

    LoadingLayoutProxy(TextView header) {
        this.header = header;
    }

    public void setPullLabel(CharSequence label) {
        pullLabel = label;
    }

    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
    }

    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
    }

    public void setHeaderTextColor(int color) {
        header.setTextColor(color);
    }
}
