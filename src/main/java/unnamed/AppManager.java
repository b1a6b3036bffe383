package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The apps that the user has added from app cards, kept in the settings by id. */
public class AppManager {

    private static final String KEY = "added_apps";

    /** The added app's id, or null when the app is not added. */
    public String findApp(String appId) {
        return apps().contains(appId) ? appId : null;
    }

    public void addApp(String appId) {
        Set<String> apps = new HashSet<String>(apps());
        apps.add(appId);
        PreferenceHelper.prefs().edit().putStringSet(KEY, apps).apply();
    }

    private Set<String> apps() {
        return PreferenceHelper.prefs().getStringSet(KEY, new HashSet<String>());
    }
}
