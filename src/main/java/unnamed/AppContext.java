package unnamed;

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

    /** Whether the item was read, as the news list keeps it. */
    public boolean isRead(String itemId) {
        return AppSettings.getInstance().isRead(itemId);
    }
}
