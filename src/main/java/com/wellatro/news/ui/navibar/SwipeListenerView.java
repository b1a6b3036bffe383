package com.wellatro.news.ui.navibar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the home content and tells its listener when a finger moves the content up or down by
 * more than the touch slop. The touches still reach the content.
 */
public class SwipeListenerView extends FrameLayout {

    public interface OnScrollListener {
        /** The finger moved up: the content scrolls on towards later items. */
        void onScrollUp();

        void onScrollDown();
    }

    private final int touchSlop;
    private OnScrollListener listener;
    private float lastY;

    public SwipeListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop) {
            if (listener != null) {
                if (ev.getY() < lastY) {
                    listener.onScrollUp();
                } else {
                    listener.onScrollDown();
                }
            }
            lastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
