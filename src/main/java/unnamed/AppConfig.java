package unnamed;

/** The app's build-time switches. */
public class AppConfig {

    /** Whether each screen tells the push SDK of the app's start. */
    public static boolean pushEnabled = true;
}
