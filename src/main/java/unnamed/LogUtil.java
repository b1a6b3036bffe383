package unnamed;

import android.util.Log;

/**
 * The app's log, gated by one level that the test menu switches. LogUtils, Logger, DebugLog and
 * LogSettings are the same log under other names.
 */
public class LogUtil {

    private static int level = Log.DEBUG;

    public static int getLevel() {
        return level;
    }

    public static int getLogLevel() {
        return level;
    }

    public static void setLogLevel(int newLevel) {
        level = newLevel;
    }

    public static void log(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    private static void log(int priority, String tag, String message) {
        if (priority >= level) {
            Log.println(priority, tag, String.valueOf(message));
        }
    }

    public static void verbose(String tag, String message) {
        log(Log.VERBOSE, tag, message);
    }

    public static void d(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void info(String tag, String message) {
        log(Log.INFO, tag, message);
    }

    public static void warn(String tag, String message) {
        log(Log.WARN, tag, message);
    }
}
