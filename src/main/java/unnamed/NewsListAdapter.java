package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellatro.slim.R;
import com.wellatro.slim.ui.widgets.NewsListView;

import java.util.LinkedList;

/**
 * The rows of a NewsListView: articles in four layouts (text, one image, three images, a large
 * image), jokes, date dividers, card entries and the footer. Each data change rebuilds the rows
 * from the list's data source.
 */
public class NewsListAdapter extends BaseAdapter implements View.OnClickListener {

    private static final int[] LAYOUTS = {R.layout.news_item_normal, R.layout.news_item_one_image,
            R.layout.news_item_three_images, R.layout.news_item_large_image, R.layout.news_item_joke,
            R.layout.news_item_date_divider, R.layout.news_item_more, R.layout.news_item_footer};

    private final NewsListView view;
    private final LayoutInflater inflater;
    private int selectedItem = -1;

    public NewsListAdapter(NewsListView view, Context context) {
        this.view = view;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        NewsDataSource source = NewsListView.getDataSource(view);
        LinkedList items = source == null ? null : source.getItems();
        NewsListView.setItemList(view, NewsListView.buildItemList(items, view.hasStickyDateHeader(), items != null && !items.isEmpty()));
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return NewsListView.getItemList(view).size();
    }

    @Override
    public Object getItem(int position) {
        return NewsListView.getItemList(view).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUTS.length;
    }

    @Override
    public int getItemViewType(int position) {
        NewsListItem item = (NewsListItem) getItem(position);
        switch (item.type) {
            case 0:
            case 2:
                int displayType = ((NewsArticle) item.data).displayType;
                if (displayType == 1 || displayType == 5 || displayType == 20) {
                    return 1;
                } else if (displayType == 3) {
                    return 2;
                } else if (displayType == 2 || displayType == 4) {
                    return 3;
                }
                return 0;
            case 14:
                return 4;
            case 9:
                return 5;
            case 13:
                return 7;
            default:
                return 6;
        }
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        NewsListItem item = (NewsListItem) getItem(position);
        int kind = getItemViewType(position);
        if (row == null) {
            int layout = kind == 5 && view.nightMode ? R.layout.news_item_date_divider_night : LAYOUTS[kind];
            row = inflater.inflate(layout, parent, false);
        }
        if (kind <= 3) {
            NewsListView.bindItem(view, position, row, item, true);
        } else if (kind == 4) {
            bindJoke(row, (NewsArticle) item.data);
        } else if (kind == 5) {
            bindDivider(position, row, item);
        } else if (kind == 6) {
            ((TextView) row.findViewById(R.id.more_text)).setText(entryText(item));
        } else {
            view.loadingText = (TextView) row.findViewById(R.id.loading_text);
            NewsDataSource source = NewsListView.getDataSource(view);
            view.loadingText.setText(source != null && source.isEnd() ? R.string.list_load_finished : R.string.list_loading);
            row.setOnClickListener(view.moreClickListener);
        }
        row.setBackgroundColor(position == selectedItem ? Color.argb(40, 49, 122, 212) : Color.TRANSPARENT);
        row.setTag(item);
        return row;
    }

    private void bindJoke(View row, NewsArticle joke) {
        ((TextView) row.findViewById(R.id.joke_content)).setText(joke.content != null ? joke.content : joke.title);
        TextView like = (TextView) row.findViewById(R.id.joke_like);
        like.setText(String.valueOf(joke.likeCount));
        NewsListView.refreshJokeLikeIcon(view, like, joke.liked);
        int[] buttons = {R.id.joke_like, R.id.joke_comment, R.id.joke_share};
        for (int id : buttons) {
            row.findViewById(id).setTag(joke);
            row.findViewById(id).setOnClickListener(this);
        }
    }

    private void bindDivider(int position, View row, NewsListItem item) {
        DateDividerViewHolder holder = (DateDividerViewHolder) row.getTag(R.id.dateDivider);
        if (holder == null) {
            holder = new DateDividerViewHolder();
            holder.dateView = (TextView) row.findViewById(R.id.date);
            holder.dayView = (TextView) row.findViewById(R.id.dateText);
            row.setTag(R.id.dateDivider, holder);
        }
        holder.dateView.setText(item.dateText);
        holder.dayView.setText(item.dayLabel);
        row.findViewById(R.id.topDivider).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /** The text of a card's entry: a channel, a topic link, an ad, a card group's titles or a "more". */
    private static String entryText(NewsListItem item) {
        if (item.data instanceof SectionInfo) {
            return ((SectionInfo) item.data).title;
        } else if (item.data instanceof CardItem) {
            return ((CardItem) item.data).title;
        } else if (item.data instanceof NewsArticle) {
            return item.title + " · " + ((NewsArticle) item.data).title;
        } else if (item.data instanceof LinkedList) {
            StringBuilder titles = new StringBuilder();
            for (Object child : (LinkedList) item.data) {
                titles.append(titles.length() > 0 ? " / " : "").append(((NewsArticle) child).title);
            }
            return titles.toString();
        }
        return item.title;
    }

    /** A joke's like, comment and share. */
    @Override
    public void onClick(View v) {
        NewsArticle joke = (NewsArticle) v.getTag();
        if (v.getId() == R.id.joke_like) {
            NewsListView.likeArticle(view, joke);
            notifyDataSetChanged();
        } else if (v.getId() == R.id.joke_comment) {
            NewsListView.handleCommentClick(view, joke);
        } else {
            NewsListView.handleShareClick(view, joke);
        }
    }
}
