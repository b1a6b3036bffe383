/*
 * Runs the Smartbar action whose index matches the selected tab's position, and runs it again when
 * a tab already selected is tapped.
 */
package unnamed;

import android.app.ActionBar;
import android.app.FragmentTransaction;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** A Smartbar tab of the article screen runs its action. */
public class TabSelectListener implements ActionBar.TabListener {

    private final BaseContentActivity activity;

    public TabSelectListener(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tab positions must line up with the activity's Smartbar action array; a position past
        // its end throws.
        BaseContentActivity.getSmartbarActions(activity)[tab.getPosition()].perform(activity);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        onTabSelected(tab, ft);
    }
}
