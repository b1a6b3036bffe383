package com.wellatro.news.image;

import android.content.Context;
import android.util.AttributeSet;

/** A network image view (the GoChina card's ad icon). */
public class YdRatioImageView extends YdNetworkImageView {

    public YdRatioImageView(Context context) {
        super(context);
    }

    public YdRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
