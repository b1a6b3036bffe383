package unnamed;

import com.wellatro.news.HipuApplication;

/** App-wide configuration: build-time switches, the group manager and the flag that makes the channel lists load again. */
public class AppConfig {

    /** Whether each screen tells the push SDK of the app's start. */
    public static boolean pushEnabled = true;

    private static AppConfig instance;

    private final HipuApplication app = HipuApplication.getInstance();
    private boolean channelListUpdate = PreferenceHelper.getBoolean("chn_list_update", false);

    public static synchronized AppConfig getInstance() {
        if (instance == null || instance.app != HipuApplication.getInstance()) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** Sets whether the channel fragments load their channels again, and returns the old value. */
    public boolean updateChannelListFlag(boolean update) {
        boolean old = channelListUpdate;
        channelListUpdate = update;
        return old;
    }

    public boolean isChannelListUpdate() {
        return channelListUpdate;
    }

    public ChannelManager getGroupManager() {
        return ChannelManager.getInstance();
    }

    public AccountManager getAccountManager() {
        return AccountManager.getInstance();
    }

    /** Writes the config for the next start; the channel-list flag is kept only when asked. */
    public void saveState(boolean keepChannelListFlag) {
        PreferenceHelper.put("chn_list_update", keepChannelListFlag && channelListUpdate);
    }

    /** Whether the lists show pictures (the image setting is not "no images"). */
    public static boolean isPicModeEnabled() {
        return !ReadSettings.getInstance().isNoImageMode();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isConnected();
    }
}
