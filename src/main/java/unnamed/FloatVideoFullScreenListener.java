package unnamed;

import com.wellatro.news.ui.navibar.NavibarHomeActivity;
import com.wellatro.news.ui.widgets.video.FloatVideoView;

/** A list video in full screen hides the home bar and lets the content take its place. */
public class FloatVideoFullScreenListener implements FloatVideoView.OnFullScreenListener {
    private final NavibarHomeActivity activity;

    public FloatVideoFullScreenListener(NavibarHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullScreenEnter() {
        NavibarHomeActivity.getBottomTabView(activity).hideBar();
        NavibarHomeActivity.updateBottomMargin(activity, true);
    }

    @Override
    public void onFullScreenExit() {
        NavibarHomeActivity.getBottomTabView(activity).showBar();
        NavibarHomeActivity.updateBottomMargin(activity, ReadSettings.getInstance().isNoImageMode());
    }
}
