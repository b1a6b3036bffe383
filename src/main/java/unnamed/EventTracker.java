package unnamed;

import android.content.ContentValues;
import android.content.Context;

/** Analytics-style named events, sent as StatsReporter events. */
public class EventTracker extends StatsReporter {

    public static void onEvent(Context context, String name) {
        track(context, name);
    }

    public static void track(Context context, String event) {
        trackWithValue(context, event, null);
    }

    public static void trackWithValue(Context context, String event, String value) {
        ContentValues values = new ContentValues();
        values.put("event", event);
        if (value != null) {
            values.put("value", value);
        }
        reportEvent(0, values);
    }
}
