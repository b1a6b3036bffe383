/*
 * Turns analytics-SDK style calls into StatsReporter.reportEvent, naming page and lifecycle
 * callbacks as events.
 */
package unnamed;

import android.content.Context;

/** StatsReporter under the analytics-SDK names that the two base screens call. */
public class Analytics extends StatsReporter {

    /**
     * The context is not used; only name and value are reported.
     */
    public static void onEvent(Context context, String name, String value) {
        reportEvent(name, value);
    }

    public static void onPageStart(String pageName) {
        reportEvent("page_start", pageName);
    }

    public static void onPageEnd(String pageName) {
        reportEvent("page_end", pageName);
    }

    /**
     * Reports the screen's simple class name, so the resume and pause events of one screen carry
     * the same value.
     */
    public static void onResume(Context context) {
        reportEvent("resume", context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        reportEvent("pause", context.getClass().getSimpleName());
    }
}
