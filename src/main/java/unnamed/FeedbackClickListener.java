/*
 * Each toggle button carries its row's FeedbackViewHolder under R.id.feedback and its list
 * position under R.id.btnToggle. The list view's openFeedbackView holds the single open panel for
 * all rows. A tap closes whatever is open, then opens this row's panel and sets its icons from the
 * row's article.
 */
package unnamed;

import android.view.View;

import com.wellatro.slim.R;
import com.wellatro.slim.ui.widgets.NewsListView;

/** The toggle of a news row: opens the row's like/dislike panel, closing any other; a second tap closes it. */
public class FeedbackClickListener implements View.OnClickListener {

    private final NewsListView view;

    public FeedbackClickListener(NewsListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FeedbackViewHolder holder = (FeedbackViewHolder) v.getTag(R.id.feedback);
        // This comparison is made before the close call, so a tap on the open row's own button
        // only closes it.
        boolean wasOpen = view.openFeedbackView == holder.feedbackPanel;
        NewsListView.closeFeedbackPanel(view);
        if (!wasOpen) {
            int position = (Integer) v.getTag(R.id.btnToggle);
            NewsArticle article = (NewsArticle) ((NewsListItem) NewsListView.getAdapter(view).getItem(position)).data;
            holder.feedbackPanel.setVisibility(View.VISIBLE);
            view.openFeedbackView = holder.feedbackPanel;
            NewsListView.refreshFeedbackIcon(view, holder.toggleIcon, false);
            NewsListView.refreshLikeIcon(view, holder, article.liked);
            NewsListView.refreshUnlikeIcon(view, holder);
        }
    }
}
