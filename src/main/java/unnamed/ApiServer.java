package unnamed;

/** The API base URL: a setting, with the production server as its default. */
public class ApiServer {

    public static final String DEFAULT = "http://api1.news.example/Website/";

    public static String getCurrent() {
        return PreferenceHelper.prefs().getString("api_server", DEFAULT);
    }

    public static void setCurrent(String baseUrl) {
        PreferenceHelper.prefs().edit().putString("api_server", baseUrl).commit();
    }
}
