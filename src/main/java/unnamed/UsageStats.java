package unnamed;

import android.content.Context;

/** StatsReporter under the analytics-SDK name the Olympic header card uses. */
public class UsageStats extends StatsReporter {

    public static void onEvent(Context context, String name) {
        reportEvent(name, null);
    }
}
