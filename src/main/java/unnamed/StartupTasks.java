package unnamed;

import android.content.ContentValues;

import com.wellatro.news.HipuApplication;

/** Work that the home screen starts once it is created. */
public class StartupTasks {

    /** Brings the group list and the server's switches up to date. */
    public static void sync() {
        ChannelManager.getInstance().loadGroups();
        FlagStore.updateFlag(FlagStore.Key.CHN_LIST_UPDATE);
        FlagStore.updateFlag(FlagStore.Key.CLEAR_IMAGE_CACHE);
    }

    public static void startStatistics() {
        EventTracker.track(HipuApplication.getInstance(), "startApp");
    }

    public static void startSession() {
        PreferenceHelper.putLong("session_start", System.currentTimeMillis());
    }

    /** Sends the length of the last session, which endSession kept when home closed. */
    public static void uploadPending() {
        long seconds = PreferenceHelper.getLong("last_session_seconds");
        if (seconds > 0) {
            ContentValues values = new ContentValues();
            values.put("event", "session");
            values.put("seconds", seconds);
            StatsReporter.reportEvent(0, values);
            PreferenceHelper.putLong("last_session_seconds", 0);
        }
    }

    public static void endSession() {
        long start = PreferenceHelper.getLong("session_start");
        if (start > 0) {
            PreferenceHelper.putLong("last_session_seconds", (System.currentTimeMillis() - start) / 1000);
        }
    }
}
