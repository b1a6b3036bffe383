package unnamed;

import android.content.ContentValues;

import com.wellatro.news.ui.navibar.HomeBottomTabView;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;

/** A long press on a group's tab opens the app center, where the groups are listed. */
public class AppLongClickListener implements HomeBottomTabView.OnAppLongClickListener {
    private final NavibarHomeActivity activity;

    public AppLongClickListener(NavibarHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onAppLongClick(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put("groupId", item.id);
        StatsReporter.reportPageView(NavibarHomeActivity.getActivityType(activity), values);
        activity.switchTab(NavibarHomeActivity.HomeTab.APP_CENTER, null);
        return true;
    }
}
