/*
 * Finds the tapped row's article through the feedback panel's position tag, sends a feedback
 * request for it, records the doc as disliked and animates the row away.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.wellatro.slim.ui.widgets.NewsListView;

/** The dislike button of a row's panel: tells the server and slides the row out of the list. */
public class UnlikeClickListener implements View.OnClickListener {

    private final NewsListView view;

    public UnlikeClickListener(NewsListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        NewsItemViewHolder holder = (NewsItemViewHolder) v.getTag();
        // The panel, not the button, carries the list position; the button's tag is the row's
        // holder.
        int position = (Integer) holder.feedback.feedbackPanel.getTag();
        NewsArticle article = (NewsArticle) ((NewsListItem) NewsListView.getAdapter(view).getItem(position)).data;
        NewsListView.closeFeedbackPanel(view);
        FeedbackRequest request = new FeedbackRequest(null);
        request.setParams(article.docId, NewsListView.getChannelId(view), NewsListView.getSourceType(view), 0, false, null);
        request.start();
        AppSettings.getInstance().addDislikedDoc(article.docId);
        View row = v;
        // Walks up from the button to the last ancestor below the list's refreshable view, which
        // is the row itself.
        for (ViewParent parent = v.getParent(); parent instanceof View && parent != view.getRefreshableView(); parent = parent.getParent()) {
            row = (View) parent;
        }
        NewsListView.removeItemAnimated(view, row, position);
    }
}
