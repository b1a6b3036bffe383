/*
 * Forwards every broadcast it receives to a Target; the public constructor binds that Target to
 * the screen's handleTopBroadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatro.news.ui.HipuBaseActivity;

/** Hands the top-UI broadcasts to the screen that registered it. */
public class BaseActivityTopReceiver extends BroadcastReceiver {

    /** The screen's handleTopBroadcast. */
    interface Target {
        void handleTopBroadcast(Intent intent);
    }

    private final Target target;

    public BaseActivityTopReceiver(HipuBaseActivity activity) {
        this(activity::handleTopBroadcast);
    }

    /**
     * Accepts any Target, so code in the package can supply a handler that is not a
     * HipuBaseActivity.
     */
    BaseActivityTopReceiver(Target target) {
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        target.handleTopBroadcast(intent);
    }
}
