package unnamed;

/** StatsReporter under the name the account screens use. */
public class PageReporter extends StatsReporter {

    public static void reportDuration(int pageId, int seconds) {
        reportPageDuration(pageId, seconds);
    }
}
