package unnamed;

import com.wellatro.news.ui.navibar.NavibarHomeActivity;

/** Once another account has signed in, home loads that account's groups; it listens for one change. */
public class AccountChangeListener implements AccountObserver.Listener {
    private final NavibarHomeActivity activity;

    public AccountChangeListener(NavibarHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountChanged() {
        AccountObserver.removeListener(this);
        NavibarHomeActivity.getBottomTabView(activity).reloadGroups();
        activity.refreshAppCenter();
    }
}
