package unnamed;

/** Another name of PreferenceHelper. */
public class Prefs extends PreferenceHelper {
}
