package unnamed;

import com.wellatro.news.ui.navibar.NavibarHomeActivity;
import com.wellatro.news.ui.navibar.SwipeListenerView;

/** Moving on down the content hides the home bar; moving back up shows it. */
public class SwipeScrollListener implements SwipeListenerView.OnScrollListener {
    private final NavibarHomeActivity activity;

    public SwipeScrollListener(NavibarHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollUp() {
        NavibarHomeActivity.getBottomTabView(activity).hideBar();
    }

    @Override
    public void onScrollDown() {
        NavibarHomeActivity.getBottomTabView(activity).showBar();
    }
}
