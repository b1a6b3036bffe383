/*
 * Two calls bracket full-screen video: setFullScreenBars hides the status and navigation bars,
 * restoreBars shows them again, and both recolour the navigation bar through one version-checked
 * helper.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Hides and restores the status and navigation bars around full-screen video. */
public class SystemBarUtil {

    public static void setFullScreenBars(Activity activity, int navigationColor, boolean lightBars) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Immersive sticky lets a swipe show the bars for a moment without leaving full screen.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setNavigationColor(window, navigationColor);
    }

    public static void restoreBars(Activity activity, int navigationColor, boolean lightBars) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Dark status bar icons need API 23 (M); on older releases, or when lightBars is false,
        // the plain visible flag replaces the hiding flags set before.
        window.getDecorView().setSystemUiVisibility(lightBars && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_VISIBLE);
        setNavigationColor(window, navigationColor);
    }

    private static void setNavigationColor(Window window, int color) {
        // setNavigationBarColor exists only from API 21 (Lollipop); older phones keep their
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(color);
        }
    }
}
