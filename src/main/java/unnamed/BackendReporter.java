package unnamed;

import com.wellatro.news.HipuApplication;

/** Tells the server that the app came back from the background. */
public class BackendReporter {

    public static void report() {
        EventTracker.trackWithValue(HipuApplication.getInstance(), "openApp", "background");
    }
}
