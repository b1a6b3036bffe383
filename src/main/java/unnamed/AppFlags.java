package unnamed;

/** Build switches of the home screen. */
public class AppFlags {
    /** Offer to log in with the phone's Xiaomi account when home starts. */
    public static boolean loginTipEnabled = true;
    /** Leave out the group and flag sync from the server when home starts. */
    public static boolean skipStartupSync = false;
}
