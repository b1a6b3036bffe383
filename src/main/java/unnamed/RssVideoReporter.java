package unnamed;

import android.content.ContentValues;

/** Another name of StatsReporter, for the events of a video inside an article. */
public class RssVideoReporter extends StatsReporter {

    public static void report(RssVideoItem item, String event) {
        ContentValues values = new ContentValues();
        values.put("docid", item.id);
        values.put("playtime", item.playTime);
        values.put("loading", item.loadingTime);
        reportNamedEvent(event, values);
    }
}
