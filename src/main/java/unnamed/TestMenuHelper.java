package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.wellatro.news.test.MainTestActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The test menu's links to the rest of the app: the entries it adds after the secret page, and
 * the screen that each action key opens. Screens are started by class name, as the menu names them.
 */
public class TestMenuHelper {

    private static final Map<String, String> SCREENS = new HashMap<String, String>();
    static {
        // The news list with its cards is the home screen's.
        SCREENS.put("cards", "com.wellatro.news.ui.navibar.NavibarHomeActivity");
        SCREENS.put("cAds", "com.wellatro.ad.ui.splash.test.InternalLaunchScreenActivity");
        SCREENS.put("localdns", "com.wellatro.news.test.TestLocalDNSActivity");
        SCREENS.put("largeScale", "com.wellatro.news.test.TestLargeScaleActivity");
        SCREENS.put("hybrid", "com.wellatro.news.test.HybridSettingActivity");
    }

    private final MainTestActivity activity;

    public TestMenuHelper(MainTestActivity activity) {
        this.activity = activity;
    }

    public void addMenuItems(Map<String, String> menuItems) {
        menuItems.put("Splash Ad", "com.wellatro.ad.ui.splash.SplashActivity");
    }

    /** Opens the screen of an action key, or the class that the key names. */
    public void open(String key) {
        String className = SCREENS.containsKey(key) ? SCREENS.get(key) : key;
        Intent intent = new Intent();
        intent.setClassName("com.wellatro.slim", className);
        activity.startActivity(intent);
    }

    /** Shows the API's documentation page, on the current API server, in the browser. */
    public void openDoc() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ApiServer.getCurrent() + "doc")));
    }
}
