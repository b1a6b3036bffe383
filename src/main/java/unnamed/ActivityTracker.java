package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Keeps which of the app's screens is in front, and the source that brought it there. */
public class ActivityTracker {

    public static final String DEFAULT_SOURCE = "default";

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private WeakReference<Activity> front;
    private String frontSource;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /** The screen in front, or null. */
    public Activity getFrontActivity() {
        return front == null ? null : front.get();
    }

    public void onActivityCreated(Activity activity) {
        LogUtil.d("ActivityTracker", "created " + activity.getClass().getSimpleName());
    }

    public void onActivityResumed(Activity activity) {
        front = new WeakReference<Activity>(activity);
    }

    public void onActivityPaused(Activity activity) {
        if (front != null && front.get() == activity) {
            front = null;
            frontSource = null;
        }
    }

    /** For screens outside the two bases: the screen came to the front from the given source. */
    public static void trackResume(Activity activity, String source) {
        INSTANCE.onActivityResumed(activity);
        INSTANCE.frontSource = source;
    }

    public static void trackPause(Activity activity, String source) {
        INSTANCE.onActivityPaused(activity);
    }
}
