package com.wellatro.news.image;

import android.content.Context;
import android.util.AttributeSet;

/** A network image view kept at its picture's ratio. (Smallest version for the cards.) */
public class YdRatioImageView extends YdNetworkImageView {

    public YdRatioImageView(Context context) {
        super(context);
    }

    public YdRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
