package unnamed;

/** What home shows or does late: the red dot of the explore entry and the delayed guest sign-in. */
public class DisplayManager {
    private static final DisplayManager instance = new DisplayManager();

    public static DisplayManager getInstance() {
        return instance;
    }

    /** True while no account (not even a guest) has signed in on this device. */
    public boolean needsDelayedLogin() {
        return AccountManager.getInstance().getCurrentUser() == null;
    }

    public boolean hasRedDot() {
        return PreferenceHelper.getBoolean("red_dot", false);
    }
}
