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

    /** An analytics-style event known by its name (EventTracker.onEvent and the like). */
    public static void reportNamedEvent(String name, ContentValues extra) {
        ContentValues values = extra == null ? new ContentValues() : new ContentValues(extra);
        values.put("name", name);
        send("event", 0, 0, values);
    }

    public static void reportVideoDuration(int pageId, int seconds, String docId, String channelId) {
        ContentValues extra = new ContentValues();
        extra.put("seconds", seconds);
        extra.put("docid", docId);
        extra.put("channelid", channelId);
        send("video_duration", pageId, 0, extra);
    }

    /** An event that has a name rather than an id, as analytics-SDK calls give it, and an optional value. */
    public static void reportEvent(String name, String value) {
        ContentValues extra = new ContentValues();
        if (value != null) {
            extra.put("value", value);
        }
        reportNamedEvent(name, extra);
    }

    /** Sends what waits to be reported. Each report goes out as it is made, so nothing waits here. */
    public static void report() {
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
