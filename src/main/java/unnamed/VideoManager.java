package unnamed;

import android.view.View;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.ui.widgets.video.FloatVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one video player state (the video issue's class; this holds only what home calls): the
 * bars that full screen hides, the listener of the list video's full screen, and the way out of it.
 */
public class VideoManager {

    private static VideoManager instance;

    private final HipuApplication app;
    private final List<View> bottomViews = new ArrayList<View>();
    private boolean docPage;
    private FloatVideoView.OnFullScreenListener fullScreenListener;

    private VideoManager() {
        app = HipuApplication.getInstance();
    }

    public static synchronized VideoManager getInstance() {
        if (instance == null || instance.app != HipuApplication.getInstance()) {
            instance = new VideoManager();
        }
        return instance;
    }

    /** Called as a list screen comes up: it is no article page. */
    public void refreshState() {
        docPage = false;
    }

    public void attachBottomBar(View bar) {
        if (!bottomViews.contains(bar)) {
            bottomViews.add(bar);
        }
    }

    public void setOnFullScreenListener(FloatVideoView.OnFullScreenListener listener) {
        fullScreenListener = listener;
    }

    /** Leaves full screen; the listener brings back what full screen hid. */
    public void exitFullScreen() {
        app.videoFullScreen = false;
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenExit();
        }
    }
}
