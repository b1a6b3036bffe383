// Stand-in for the pull-to-refresh library's PullToRefreshBase (a fork with extra members such
// as OnHeaderPullingLinstener): a vertical layout around a scrolling view that tells its listener
// when the user pulls down at the top of that view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told while the header is being pulled down. */
    public interface OnHeaderPullingLinstener {
        void onHeaderPulling();
    }

    private final T refreshableView;
    private OnHeaderPullingLinstener headerPullingListener;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its very top, so that a downward pull pulls the header. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnHeaderPullingListener(OnHeaderPullingLinstener listener) {
        headerPullingListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPull()
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && headerPullingListener != null) {
            headerPullingListener.onHeaderPulling();
        }
        return false;
    }
}
