/*
 * Runs the caller's completion callback only while home still shows its channel fragment, so a
 * load that ends after the user switched away stays silent.
 */
package unnamed;

import com.wellatro.news.ui.navibar.NavibarHomeActivity;

/** Tells the caller of requestChannelData, unless home has left the channel fragment meanwhile. */
public class ChannelLoadCallback implements Runnable {
    private final NavibarHomeActivity activity;
    private final NavibarHomeActivity.LoadCallback callback;

    public ChannelLoadCallback(NavibarHomeActivity activity, NavibarHomeActivity.LoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null callback means there is nothing to report.
        if (callback != null && NavibarHomeActivity.getCurrentFragment(activity) == NavibarHomeActivity.getChannelFragment(activity)) {
            callback.onDone();
        }
    }
}
