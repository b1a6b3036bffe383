/*
 * Unlike the library, no row floats under the finger: lifting a touch over another row drops it
 * there, and a sideways lift past half the width removes it with no remove mode to enable.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Stand-in for the drag-sort-listview library's DragSortListView: a ListView whose rows are
 * reordered by dragging one onto another row, and removed by swiping one sideways past half the
 * list's width.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private int dragFrom = INVALID_POSITION;
    private float downX;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragFrom = position;
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && dragFrom != INVALID_POSITION) {
            int from = dragFrom;
            dragFrom = INVALID_POSITION;
            if (removeListener != null && Math.abs(event.getX() - downX) > getWidth() / 2) {
                removeListener.remove(from);
                return true;
            }
            if (dropListener != null && position != INVALID_POSITION && position != from) {
                dropListener.drop(from, position);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
