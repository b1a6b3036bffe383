package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.news.R;
import com.wellatro.news.ui.comment.HipuBasedCommentActivity;
import com.wellatro.news.ui.widgets.CommentRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a news item's comment list: the news title on top, then each comment with its
 * replies under it, as the API lists them. A tap on a comment makes it the pending one: the reply
 * being written answers it, and the list scrolls to it.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Holder> implements TaskListener, View.OnClickListener {

    private final HipuBasedCommentActivity activity;
    private final CommentRecyclerView listView;
    private final String docId;
    private NewsItem news;
    private CommentToolbar toolbar;
    private final List<Comment> comments = new ArrayList<Comment>();
    /** Comments and replies in list order, the row after the title first. */
    private final List<Comment> rows = new ArrayList<Comment>();
    private Comment pendingComment;
    private int highlightPosition = -1;
    private boolean loadFailed;

    public CommentAdapter(HipuBasedCommentActivity activity, CommentRecyclerView listView, String docId) {
        this.activity = activity;
        this.listView = listView;
        this.docId = docId;
    }

    /** Shows the news item and loads its comments; the topic does not change the list. */
    public void setData(NewsItem news, String topic, CommentToolbar toolbar) {
        this.news = news;
        this.toolbar = toolbar;
        refresh();
    }

    /** Loads the comments again from the server. */
    public void refresh() {
        ApiRequest request = new ApiRequest("comment/list", this);
        request.addParam("docid", docId);
        activity.addCallback(request);
        request.dispatch();
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        ApiRequest request = (ApiRequest) task;
        loadFailed = !request.isSuccess();
        if (!loadFailed) {
            comments.clear();
            JSONArray list = request.getResponse().optJSONArray("comments");
            for (int i = 0; list != null && i < list.length(); i++) {
                comments.add(Comment.fromJson(list.optJSONObject(i), null));
            }
            pendingComment = null;
            highlightPosition = -1;
        }
        update();
    }

    /** Adds a comment that the server has taken: a new one on top, a reply last under its comment. */
    public void addComment(Comment comment) {
        if (comment.parentComment == null) {
            comments.add(0, comment);
        } else {
            int pos = getPosition(comment.parentComment);
            if (pos == -1) return;
            comment.parentComment = rows.get(pos - 1);
            comment.parentComment.replies.add(comment);
        }
        pendingComment = null;
        update();
    }

    private void update() {
        rows.clear();
        for (Comment comment : comments) {
            rows.add(comment);
            rows.addAll(comment.replies);
        }
        notifyDataSetChanged();
    }

    /** The comment's row, found by its id; -1 when it is not in the list. */
    public int getPosition(Comment comment) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).id.equals(comment.id)) {
                return i + 1;
            }
        }
        return -1;
    }

    /** The row above the pending comment, so that it shows under one row, as a scrolled-to comment does; -1 when there is none. */
    public int getPendingPosition() {
        int pos = pendingComment == null ? -1 : getPosition(pendingComment);
        return pos == -1 ? -1 : pos - 1;
    }

    public void highlightItem(int position) {
        int old = highlightPosition;
        highlightPosition = position;
        if (old != -1) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return rows.size() + 1;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        row.setOnClickListener(this);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Comment comment = position == 0 ? null : rows.get(position - 1);
        if (comment == null) {
            holder.name.setText(news.title);
            holder.text.setText(loadFailed ? activity.getString(R.string.comment_load_failed)
                    : activity.getString(R.string.comment_count, rows.size()));
        } else {
            holder.name.setText(comment.nickname);
            holder.text.setText(comment.comment);
        }
        int padding = holder.itemView.getPaddingTop();
        holder.itemView.setPadding(comment != null && comment.parentComment != null ? 4 * padding : padding, padding, padding, padding);
        holder.itemView.setBackgroundResource(position == highlightPosition ? R.color.comment_highlight : R.color.bg_day);
        holder.itemView.setTag(comment);
    }

    @Override
    public void onClick(View row) {
        Comment comment = (Comment) row.getTag();
        if (comment != null) {
            pendingComment = comment;
            toolbar.setReplyTo(comment);
            listView.scrollToPendingItem(true);
        }
    }

    /** A row's views. */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView text;

        Holder(View row) {
            super(row);
            name = (TextView) row.findViewById(R.id.comment_nickname);
            text = (TextView) row.findViewById(R.id.comment_text);
        }
    }
}
