/*
 * A RecyclerView subclass adding no behavior; its three constructors pass straight to
 * RecyclerView's, so it can be built in code or inflated from XML, with or without a default
 * style.
 */
package com.wellatro.news.ui.content;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The app's RecyclerView, the base of its own lists. */
public class YdRecyclerView extends RecyclerView {

    public YdRecyclerView(Context context) {
        super(context);
    }

    public YdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YdRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
