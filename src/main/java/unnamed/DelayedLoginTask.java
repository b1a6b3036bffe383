package unnamed;

import com.wellatro.news.ui.navibar.NavibarHomeActivity;

/** Signs in as a guest when home has run a while and still no account has signed in. */
public class DelayedLoginTask implements Runnable {
    private final NavibarHomeActivity activity;

    public DelayedLoginTask(NavibarHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (DisplayManager.getInstance().needsDelayedLogin()) {
            new LoginHandler(activity).loginAsGuest();
        }
    }
}
