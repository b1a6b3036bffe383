package unnamed;

import com.wellatro.news.ui.widgets.CommentRecyclerView;

/** Run a while after the comment list has scrolled near a comment: highlights the comment's row. */
public class DelayedScrollTask implements Runnable {

    private final CommentRecyclerView view;
    private final int position;

    public DelayedScrollTask(CommentRecyclerView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        if (view.adapter != null) {
            view.adapter.highlightItem(position);
        }
    }
}
