/*
 * Names the activity in front: the page name that the app's base activities carry, or else the
 * class's simple name, or null when no activity is in front.
 */
package unnamed;

import android.app.Activity;

import com.wellatro.news.ui.HipuBaseActivity;
import com.wellatro.news.ui.HipuBaseFragmentActivity;

/** Another name of ActivityTracker: the page in front, by its page name. */
public class PageTracker extends ActivityTracker {

    public static String getCurrentPage() {
        Activity front = getInstance().getFrontActivity();
        // The two base classes give the name differently, one by a field and one by a getter, so
        // each is checked before the class-name fallback.
        if (front instanceof HipuBaseActivity) {
            return ((HipuBaseActivity) front).pageName;
        }
        if (front instanceof HipuBaseFragmentActivity) {
            return ((HipuBaseFragmentActivity) front).getPageName();
        }
        return front == null ? null : front.getClass().getSimpleName();
    }
}
