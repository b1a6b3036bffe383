/*
 * Looks up the swiped row's mapping by its position in the activity's adapter and removes that
 * mapping from the adapter.
 */
package unnamed;

import com.mobeta.android.dslv.DragSortListView;
import com.wellatro.news.test.TestLocalDNSActivity;

/** A mapping swiped off the list is removed. */
public class HostMappingRemoveListener implements DragSortListView.RemoveListener {

    private final TestLocalDNSActivity activity;

    public HostMappingRemoveListener(TestLocalDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void remove(int which) {
        activity.mapAdapter.remove(activity.mapAdapter.getItem(which));
    }
}
