/*
 * A tap on the list footer asks the list's data source for the next page.
 */
package unnamed;

import android.view.View;

import com.wellatro.slim.R;
import com.wellatro.slim.ui.widgets.NewsListView;

/** The footer of the news list: loads the next page. */
public class MoreClickListener implements View.OnClickListener {

    private final NewsListView view;

    public MoreClickListener(NewsListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NewsDataSource source = NewsListView.getDataSource(view);
        // The label turns to loading only when a source exists, is not at its end, and loadMore
        // returns true; loadingText may be null.
        if (source != null && !source.isEnd() && source.loadMore() && view.loadingText != null) {
            view.loadingText.setText(R.string.list_loading);
        }
    }
}
