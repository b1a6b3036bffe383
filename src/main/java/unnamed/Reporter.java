package unnamed;

import android.content.ContentValues;

/** StatsReporter under the name the guide screens use. */
public class Reporter extends StatsReporter {

    public static void reportPage(int pageId, ContentValues extra) {
        reportPageView(pageId, extra);
    }
}
