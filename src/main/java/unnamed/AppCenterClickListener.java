/*
 * A tap on the app-center tab switches the home screen to its APP_CENTER tab, with null as the
 * second argument.
 */
package unnamed;

import com.wellatro.news.ui.navibar.HomeBottomTabView;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;

/** The home bar's app-center tab shows the app center. */
public class AppCenterClickListener implements HomeBottomTabView.OnAppCenterClickListener {
    private final NavibarHomeActivity activity;

    public AppCenterClickListener(NavibarHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppCenterClick() {
        activity.switchTab(NavibarHomeActivity.HomeTab.APP_CENTER, null);
    }
}
