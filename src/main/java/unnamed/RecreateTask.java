package unnamed;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;

/** Builds home again in the other theme; the new screen takes back the group that showed. */
public class RecreateTask implements Runnable {
    private final NavibarHomeActivity activity;

    public RecreateTask(NavibarHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HipuApplication.getInstance().isRecreating = true;
        activity.recreate();
    }
}
