/*
 * Builds each child of the article screen's ViewSwitcher by asking the activity to inflate its
 * content view with the switcher as parent. The switcher calls makeView once for each child it
 * needs.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewSwitcher;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** Makes the two article views of the article screen's switcher. */
public class ViewFactoryImpl implements ViewSwitcher.ViewFactory {

    private final BaseContentActivity activity;

    public ViewFactoryImpl(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        return activity.createContentView(LayoutInflater.from(activity), activity.viewSwitcher);
    }
}
