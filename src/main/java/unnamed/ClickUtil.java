package unnamed;

import android.os.SystemClock;

/** Tells a second tap that comes too soon after the last one. */
public class ClickUtil {

    private static long lastClickTime = Long.MIN_VALUE / 2;

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.uptimeMillis();
        long gap = now - lastClickTime;
        lastClickTime = now;
        return gap >= 0 && gap < interval;
    }
}
