package com.wellatro.slim.ui.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ViewSwitcher;

import unnamed.SwipeListener;

/**
 * The article screen's two article views. A mostly sideways swipe of a third of its width tells
 * the listener: right to left is the next article, left to right is back.
 */
public class SwipableViewSwitcher extends ViewSwitcher {

    private SwipeListener listener;
    private float downX;
    private float downY;

    public SwipableViewSwitcher(Context context) {
        super(context);
    }

    public SwipableViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipingListener(SwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) > getWidth() / 3f && Math.abs(dx) > 2 * Math.abs(dy)) {
                if (dx < 0) {
                    listener.onSwipeNext();
                } else {
                    listener.onSwipeBack();
                }
                return true;
            }
        }
        return handled;
    }
}
