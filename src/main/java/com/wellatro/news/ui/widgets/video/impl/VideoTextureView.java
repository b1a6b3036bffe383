/*
 * TextureView version of the ratio-sized video view: it derives its width from the video's
 * width-to-height ratio and keeps the height measured by the parent.
 */
package com.wellatro.news.ui.widgets.video.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

import unnamed.VideoDisplayView;

/**
 * TextureView requires API 14 (Ice Cream Sandwich), the level this annotation names.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class VideoTextureView extends TextureView implements VideoDisplayView {

    private float aspectRatio = 0;

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Zero leaves the measured size alone; otherwise width is height × ratio truncated to int,
        // so 720 × 1.5 gives 1080.
        if (aspectRatio != 0) {
            width = (int) ((float) height * aspectRatio);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setVideoWidthHeightRatio(float ratio) {
        // A changed ratio triggers a new layout pass so that onMeasure applies it; an equal value
        // does nothing.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }
}
