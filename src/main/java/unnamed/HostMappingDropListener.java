/*
 * Moves a dragged row by removing its mapping from the activity's adapter and inserting the same
 * object at the drop position.
 */
package unnamed;

import com.mobeta.android.dslv.DragSortListView;
import com.wellatro.news.test.TestLocalDNSActivity;

/** A mapping dragged to another row moves there. */
public class HostMappingDropListener implements DragSortListView.DropListener {

    private final TestLocalDNSActivity activity;

    public HostMappingDropListener(TestLocalDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        LocalDnsStore.Mapping mapping = activity.mapAdapter.getItem(from);
        activity.mapAdapter.remove(mapping);
        // Insertion happens after removal, so to counts rows without the moved one.
        activity.mapAdapter.insert(mapping, to);
    }
}
