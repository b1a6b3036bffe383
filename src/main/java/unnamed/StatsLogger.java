package unnamed;

import android.content.ContentValues;
import android.content.Context;

/** StatsReporter under the name the home screen uses. */
public class StatsLogger extends StatsReporter {

    /** A page view by page name rather than page id. */
    public static void logPageView(String pageName, ContentValues extra) {
        ContentValues values = extra == null ? new ContentValues() : new ContentValues(extra);
        values.put("page_name", pageName);
        reportPageView(0, values);
    }

    public static void logEvent(int actionId) {
        reportEvent(actionId, null);
    }

    /** A named event, as an analytics SDK takes it. */
    public static void log(Context context, String event) {
        reportEvent(event, null);
    }
}
