/*
 * Surface view that sets its width from a video's width-to-height ratio while keeping the height
 * measured by the parent.
 */
package com.wellatro.news.ui.widgets.video.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import unnamed.VideoDisplayView;

public class VideoSurfaceView extends SurfaceView implements VideoDisplayView {

    private float aspectRatio = 0;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A ratio of 0 keeps the default size; for height 360 and ratio 16/9 (about 1.778), width
        // becomes 640.
        if (aspectRatio != 0) {
            width = (int) ((float) height * aspectRatio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setVideoWidthHeightRatio(float ratio) {
        // Layout is requested only when the ratio changes, so repeating the same value causes no
        // remeasure.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }
}
