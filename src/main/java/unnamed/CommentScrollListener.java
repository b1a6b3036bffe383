/*
 * Passes each scroll callback of the comment list on to the outer listener kept by
 * CommentRecyclerView, looked up afresh on every call through getOuterScrollListener, so a
 * listener set or replaced after this one was attached still gets the later events.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.wellatro.news.ui.widgets.CommentRecyclerView;

/** The comment list's own scroll listener: hands each scroll on to the listener that its caller set. */
public class CommentScrollListener extends RecyclerView.OnScrollListener {

    private final CommentRecyclerView view;

    public CommentScrollListener(CommentRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // With no outer listener set, the state change is dropped here and nothing else is told.
        RecyclerView.OnScrollListener outer = CommentRecyclerView.getOuterScrollListener(view);
        if (outer != null) {
            outer.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.OnScrollListener outer = CommentRecyclerView.getOuterScrollListener(view);
        if (outer != null) {
            outer.onScrolled(recyclerView, dx, dy);
        }
    }
}
