package unnamed;

import java.util.HashSet;

/** The app-wide state that the list cards consult: the added apps and which items were read. */
public class AppContext {

    private static final AppContext instance = new AppContext();
    private final AppManager appManager = new AppManager();

    public static AppContext getInstance() {
        return instance;
    }

    public AppManager getAppManager() {
        return appManager;
    }

    public boolean isRead(String itemId) {
        return itemId != null && PreferenceHelper.prefs().getStringSet("read_items", new HashSet<String>()).contains(itemId);
    }

}
