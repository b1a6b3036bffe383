/*
 * Routes a tap on a news row by the type of the row's NewsListItem, through NewsListView's static
 * helpers. It closes any feedback panel first and reads the item from the adapter. Row types with
 * no case do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.wellatro.news.ui.lists.ContentListActivity;
import com.wellatro.slim.ui.widgets.NewsListView;

/** A tap on a news row: a video plays over the row (where the list has a video view), an article or a joke opens its screen, a link or an ad its page, a channel entry its list. */
public class NewsItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The list whose helpers open the screens and whose moreClickListener serves the footer.
     */
    private final NewsListView view;

    public NewsItemClickListener(NewsListView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        // Runs before the type check, so even a tap on a row with no action closes an open panel.
        NewsListView.closeFeedbackPanel(view);
        NewsListItem item = (NewsListItem) parent.getAdapter().getItem(position);
        switch (item.type) {
            case 0:
            case 2:
                NewsArticle article = (NewsArticle) item.data;
                // Only a VideoNewsItem tries in-row playback. A true result stops here; false lets
                // the video be handled like any other article.
                if (article instanceof VideoNewsItem && VideoManager.getInstance().playInList(row,
                        row.findViewById(com.wellatro.slim.R.id.news_image_frame), row.findViewById(com.wellatro.slim.R.id.video_tag), article)) {
                    break;
                } else if (article.isLink()) {
                    NewsListView.openUrl(view, article.url);
                } else {
                    NewsListView.openNews(view, item, false);
                }
                break;
            case 14:
                NewsListView.openJoke(view, item, false, false);
                break;
            case 5:
                NewsListView.openUrl(view, ((CardItem) item.data).url);
                break;
            case 7:
            case 8:
                NewsListView.openUrl(view, ((NewsArticle) item.data).url);
                break;
            // Channel rows: a ChannelInfo is built from the SectionInfo, with both id and fromId
            // set to the section id, and opened with the list's source type.
            case 1:
            case 3:
                SectionInfo section = (SectionInfo) item.data;
                ChannelInfo channel = new ChannelInfo();
                channel.id = section.id;
                channel.fromId = section.id;
                channel.name = section.title;
                ContentListActivity.launch(view.getContext(), channel, NewsListView.getSourceType(view));
                break;
            case 13:
                // The footer row uses the same listener the adapter puts on it.
                view.moreClickListener.onClick(row);
                break;
            default:
                break;
        }
    }
}
