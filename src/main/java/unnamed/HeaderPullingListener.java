package unnamed;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.wellatro.news.ui.widgets.video.FloatVideoView;

/** Pulling the list's header down to refresh ends the video that floats over the list. */
public class HeaderPullingListener implements PullToRefreshBase.OnHeaderPullingLinstener {

    private final FloatVideoView view;

    public HeaderPullingListener(FloatVideoView view) {
        this.view = view;
    }

    @Override
    public void onHeaderPulling() {
        if (view.isVideoActive()) {
            view.resetVideoView();
        }
    }
}
