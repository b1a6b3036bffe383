/*
 * Every public method ends in send, which builds a ContentValues from an event name plus key/value
 * pairs and reports it through StatsReporter.reportEvent. The Context arguments are taken but not
 * used. Several methods only forward to another, e.g. trackOpen to trackNewsOpen and trackEvent to
 * trackWithValue.
 */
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
        // The value goes under the key "value"; a null value leaves that field out, so the event
        // carries only its name.
        send(event, "value", value);
    }

    // The news list's and the article screen's events: a name and its fields, null fields left out.

    public static void track(String event) {
        // With no fields, only the event name is sent.
        send(event);
    }

    public static void track(Context context, String event, String key, String value) {
        send(event, key, value);
    }

    public static void track(Context context, String event, String value) {
        trackWithValue(context, event, value);
    }

    public static void trackEvent(Context context, String event, String value) {
        trackWithValue(context, event, value);
    }

    public static void trackNewsOpen(Context context, String docId, String channelId, String keywords, String source,
                                     String[] shownDocIds, String[] shownSourceIds, String extra, String logMeta) {
        // Shown doc and source ids are joined into comma-separated text, e.g. {"a","b"} becomes
        // "a,b".
        send("openNews", "docid", docId, "channel_id", channelId, "keywords", keywords, "source", source,
                "shown", join(shownDocIds), "shown_sources", join(shownSourceIds), "extra", extra, "meta", logMeta);
    }

    public static void trackOpen(Context context, String docId, String channelId, String keywords, String source,
                                 String[] shownDocIds, String[] shownSourceIds, String extra, String logMeta) {
        trackNewsOpen(context, docId, channelId, keywords, source, shownDocIds, shownSourceIds, extra, logMeta);
    }

    public static void trackNewsAction(Context context, String docId, String channelId, String source, String logMeta) {
        send("likeInList", "docid", docId, "channel_id", channelId, "source", source, "meta", logMeta);
    }

    /**
     * like and unlike send the same fields and differ only in the event name.
     */
    public static void trackLike(Context context, String docId, String channelId, String page, String logMeta) {
        send("like", "docid", docId, "channel_id", channelId, "page", page, "meta", logMeta);
    }

    public static void trackUnlike(Context context, String docId, String channelId, String page, String logMeta) {
        send("unlike", "docid", docId, "channel_id", channelId, "page", page, "meta", logMeta);
    }

    public static void trackDislike(Context context, String docId, String channelId, String page, int option, String logMeta) {
        // The dislike option number is sent as text under "reason".
        send("dislike", "docid", docId, "channel_id", channelId, "page", page, "reason", String.valueOf(option), "meta", logMeta);
    }

    public static void trackCommentList(Context context, String docId, String channelId, String keywords) {
        send("commentList", "docid", docId, "channel_id", channelId, "keywords", keywords);
    }

    public static void trackView(Context context, String docId, String type, String page) {
        send("view", "docid", docId, "type", type, "page", page);
    }

    public static void trackNewsView(Context context, String docId, String channelId, String keywords, String source,
                                     String extra, String logMeta) {
        send("viewNews", "docid", docId, "channel_id", channelId, "keywords", keywords, "source", source,
                "extra", extra, "meta", logMeta);
    }

    public static void trackShare(Context context, String docId, String channelId, String extra, String channel, String logMeta) {
        send("share", "docid", docId, "channel_id", channelId, "extra", extra, "share_channel", channel, "meta", logMeta);
    }

    private static String join(String[] values) {
        // A null array stays null, so send drops that field instead of sending an empty string.
        return values == null ? null : android.text.TextUtils.join(",", values);
    }

    /**
     * fields alternate key, value, key, value after the event name.
     */
    private static void send(String event, String... fields) {
        ContentValues values = new ContentValues();
        values.put("event", event);
        // Walks the pairs two at a time; the test i + 1 < length skips a trailing key with no
        // value, and null values are left out. For ("docid", "7", "page", null), only docid=7 is
        // put.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                values.put(fields[i], fields[i + 1]);
            }
        }
        // Each named event goes out with action id 0; the name itself travels in the "event"
        // field.
        reportEvent(0, values);
    }
}
