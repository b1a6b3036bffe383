package unnamed;

import com.wellatro.news.ui.navibar.HomeBottomTabView;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;

/** A group's tab shows the group: its channels, or its web page for a "groupurl" group. */
public class AppClickListener implements HomeBottomTabView.OnAppClickListener {
    private final NavibarHomeActivity activity;

    public AppClickListener(NavibarHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onAppClick(ChannelItem item) {
        return NavibarHomeActivity.applyChannel(activity, item);
    }
}
