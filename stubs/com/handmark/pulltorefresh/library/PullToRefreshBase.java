// Stand-in for the pull-to-refresh library's PullToRefreshBase, in the fork the app uses (extra
// members such as OnHeaderPullingLinstener and setHeaderTextColor): a vertical layout with a
// header above a scrolling view. Pulling down at the top of that view shows the header; pulled
// far enough and released, it refreshes and calls the OnRefreshListener until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public enum AnimationStyle { ROTATE, FLIP }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when the header starts being pulled down. */
    public interface OnHeaderPullingLinstener {
        void onHeaderPulling();
    }

    private enum State { RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING }

    private final T refreshableView;
    private final TextView header;
    private final LoadingLayoutProxy proxy;
    private final Mode mode;
    private State state = State.RESET;
    private OnRefreshListener<T> refreshListener;
    private OnHeaderPullingLinstener headerPullingListener;
    private float downY;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    /**
     * The animation style is ignored here, whereas the library picks its header's loading
     * animation, rotating or flipping, from it.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        this.mode = mode;
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        proxy = new LoadingLayoutProxy(header);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its very top, so that a downward pull pulls the header. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return proxy;
    }

    /**
     * Both flags are ignored and the one header's proxy comes back, whereas the library returns a
     * proxy over only the start and end loading layouts chosen.
     */
    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return proxy;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setOnHeaderPullingListener(OnHeaderPullingLinstener listener) {
        headerPullingListener = listener;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Shows the refreshing header and calls the refresh listener, as a released pull does. */
    public final void setRefreshing() {
        if (state != State.REFRESHING) {
            state = State.REFRESHING;
            onRefreshing(true);
        }
    }

    public final void onRefreshComplete() {
        if (state != State.RESET) {
            state = State.RESET;
            onReset();
        }
    }

    protected void onPullToRefresh() {
        header.setVisibility(VISIBLE);
        header.setText(proxy.pullLabel);
    }

    protected void onReleaseToRefresh() {
        header.setText(proxy.releaseLabel);
    }

    /**
     * doScroll is ignored, so the header is only made visible, whereas the library scrolls the
     * header into view before refreshing.
     */
    protected void onRefreshing(boolean doScroll) {
        header.setVisibility(VISIBLE);
        header.setText(proxy.refreshingLabel);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    protected void onReset() {
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Pulling works only from the start: PULL_FROM_END never pulls and BOTH acts as
        // PULL_FROM_START, whereas the library also refreshes on a pull past the end of the view.
        if (mode == Mode.DISABLED || mode == Mode.PULL_FROM_END || state == State.REFRESHING) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && isReadyForPullStart()
                && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return false;
        }
        float distance = event.getY() - downY;
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            State next = distance > header.getLayoutParams().height ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
            if (state == State.RESET && headerPullingListener != null) {
                headerPullingListener.onHeaderPulling();
            }
            if (next != state) {
                state = next;
                if (next == State.PULL_TO_REFRESH) {
                    onPullToRefresh();
                } else {
                    onReleaseToRefresh();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pulling = false;
            if (state == State.RELEASE_TO_REFRESH) {
                setRefreshing();
            } else {
                onRefreshComplete();
            }
        }
        return true;
    }
}
