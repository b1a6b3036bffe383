package unnamed;

import android.content.ContentValues;

/** Another name of StatsReporter: an action, or an action with its status and scene. */
public class StatisticsHelper extends StatsReporter {

    public static void report(int actionId) {
        reportEvent(actionId, null);
    }

    public static void reportDetail(int actionId, int status, int scene, ContentValues extra) {
        ContentValues values = new ContentValues(extra);
        values.put("status", status);
        values.put("scene", scene);
        reportEvent(actionId, values);
    }
}
