package unnamed;

import android.content.Context;

/** Another name of StatsReporter, for analytics-style named events. */
public class EventTracker extends StatsReporter {

    public static void onEvent(Context context, String name) {
        reportNamedEvent(name, null);
    }
}
