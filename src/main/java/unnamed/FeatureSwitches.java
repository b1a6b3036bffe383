package unnamed;

/** Which optional parts of this build are on. */
public class FeatureSwitches {

    public static boolean adTrackEnabled = true;
    public static boolean umengPushEnabled = true;
    public static boolean xiaomiPushEnabled = false;
}
