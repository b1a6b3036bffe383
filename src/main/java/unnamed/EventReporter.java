package unnamed;

/** StatsReporter under the name the push receiver uses. */
public class EventReporter extends StatsReporter {

    public static void report(int actionId) {
        reportEvent(actionId, null);
    }
}
