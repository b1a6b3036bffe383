package unnamed;

/** The slim version's name for PreferenceHelper. */
public class PrefsUtil extends PreferenceHelper {
}
