package unnamed;

import com.wellatro.news.ui.navibar.NavibarHomeActivity;

/** Sends the ad reports that waited for home to come back. */
public class DelayedReportTask implements Runnable {
    private final NavibarHomeActivity activity;

    public DelayedReportTask(NavibarHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            AdManager.getInstance().sendPendingReports();
        }
    }
}
