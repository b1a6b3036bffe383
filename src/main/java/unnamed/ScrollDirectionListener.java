/*
 * Compares each scroll callback with the one before it, using the first visible position and the
 * top pixel of the first child. It calls onScrollUp when the content moved toward the list's end
 * and onScrollDown when it moved back. Subclasses supply both reactions.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

/** Tells whether a list's content moved up (toward its end) or down on each scroll. */
public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {

    /**
     * A value of -1 means no callback has been seen yet, so the first one only records a baseline.
     */
    private int lastFirstItem = -1;
    private int lastTop;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        // With no child, as in an empty list, the top counts as 0.
        int top = first == null ? 0 : first.getTop();
        if (lastFirstItem >= 0) {
            // For example, if the first item stays the same and its top goes from -10 to -30, the
            // content moved up 20 pixels. Unchanged position and top call neither method.
            if (firstVisibleItem > lastFirstItem || (firstVisibleItem == lastFirstItem && top < lastTop)) {
                onScrollUp();
            } else if (firstVisibleItem < lastFirstItem || top > lastTop) {
                onScrollDown();
            }
        }
        lastFirstItem = firstVisibleItem;
        lastTop = top;
    }

    protected abstract void onScrollUp();

    protected abstract void onScrollDown();
}
