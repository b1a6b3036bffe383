package unnamed;

/** Prompts that show until they have been shown once (markShown). */
public class FeatureFlags {

    private static final FeatureFlags INSTANCE = new FeatureFlags();

    public static FeatureFlags getInstance() {
        return INSTANCE;
    }

    public boolean shouldShow(String key) {
        return !PreferenceHelper.getBoolean("shown_" + key, false);
    }

    public void markShown(String key) {
        PreferenceHelper.putBoolean("shown_" + key, true);
    }
}
