package unnamed;

import android.content.ContentValues;

import java.util.Map;

/**
 * Sends the app's usage reports to the API server's report path: page views, time on a page and
 * actions. Reporter, PageReporter, Analytics, StatsLogger, EventLog and EventReporter are this reporter under
 * other names.
 */
public class StatsReporter {

    public static void reportPageView(int pageId, ContentValues extra) {
        send("page_view", pageId, 0, extra);
    }

    public static void reportPageDuration(int pageId, int seconds) {
        ContentValues extra = new ContentValues();
        extra.put("seconds", seconds);
        send("page_duration", pageId, 0, extra);
    }

    public static void reportEvent(int actionId, ContentValues extra) {
        send("event", 0, actionId, extra);
    }

    /** An event that has a name rather than an id, as analytics-SDK calls give it, and an optional value. */
    public static void reportEvent(String name, String value) {
        ContentValues extra = new ContentValues();
        extra.put("name", name);
        if (value != null) {
            extra.put("value", value);
        }
        send("event", 0, 0, extra);
    }

    private static void send(String type, int pageId, int actionId, ContentValues extra) {
        ApiRequest request = new ApiRequest("report/log", null);
        request.addParam("type", type);
        request.addParam("page", pageId);
        request.addParam("action", actionId);
        if (extra != null) {
            for (Map.Entry<String, Object> value : extra.valueSet()) {
                request.addParam(value.getKey(), value.getValue());
            }
        }
        request.dispatch();
    }
}
