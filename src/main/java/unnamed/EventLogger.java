package unnamed;

/** StatsReporter under the analytics-SDK name the function card uses (UsageStats's onEvent). */
public class EventLogger extends UsageStats {
}
