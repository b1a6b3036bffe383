package unnamed;

import android.app.ActionBar;
import android.os.Build;

/**
 * The Smartbar of phones that have one (the system's Build.hasSmartBar() says so): the article
 * screen then puts its actions there as tabs rather than in its own toolbar.
 */
public class ActionBarHelper {

    public static boolean isSupported() {
        try {
            return (Boolean) Build.class.getMethod("hasSmartBar").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    /** Lets the Smartbar fold the action bar's tabs into it. */
    public static void applySmartbar(ActionBar actionBar, boolean collapsable) {
        try {
            actionBar.getClass().getMethod("setActionBarViewCollapsable", boolean.class).invoke(actionBar, collapsable);
        } catch (Exception e) {
            LogUtil.debug("ActionBarHelper", "no Smartbar: " + e);
        }
    }
}
