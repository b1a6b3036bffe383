package com.wellatro.news.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/** A network image as wide as its place and as high as the image's ratio makes it. */
public class YdRatioImageView extends YdNetworkImageView {

    public YdRatioImageView(Context context) {
        super(context);
    }

    public YdRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable image = getDrawable();
        if (image == null || image.getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width * image.getIntrinsicHeight() / image.getIntrinsicWidth());
    }
}
