package unnamed;

import android.view.View;

import com.wellatro.slim.R;
import com.wellatro.slim.ui.widgets.NewsListView;

/** The like button of a row's panel likes the article, or takes the like back; its dislike button hands on to the dislike. */
public class LikeClickListener implements View.OnClickListener {

    private final NewsListView view;

    public LikeClickListener(NewsListView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnUnlike) {
            view.unlikeClickListener.onClick(v);
            return;
        }
        NewsItemViewHolder holder = (NewsItemViewHolder) v.getTag();
        int position = (Integer) holder.feedback.feedbackPanel.getTag();
        NewsArticle article = (NewsArticle) ((NewsListItem) NewsListView.getAdapter(view).getItem(position)).data;
        NewsListView.likeArticle(view, article);
        NewsListView.refreshLikeIcon(view, holder.feedback, article.liked);
        NewsListView.closeFeedbackPanel(view);
        view.notifyAdapterChanged();
    }
}
