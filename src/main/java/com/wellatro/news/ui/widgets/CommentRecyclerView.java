/*
 * RecyclerView that shows the comments of one news item and takes comment events from the comment
 * activity. setCommentActivity must run before setNewsData, which builds a new CommentAdapter from
 * the stored activity, this view and the item's doc id. That adapter then receives the item, the
 * topic and the toolbar, so setToolbar must also come first. setOnScrollListener registers the
 * internal CommentScrollListener and keeps the caller's listener for getOuterScrollListener.
 */
package com.wellatro.news.ui.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.wellatro.news.R;
import com.wellatro.news.ui.comment.HipuBasedCommentActivity;
import com.wellatro.news.ui.content.YdRecyclerView;

import de.greenrobot.event.EventBus;

import unnamed.AudioItem;
import unnamed.Comment;
import unnamed.CommentAdapter;
import unnamed.CommentScrollListener;
import unnamed.CommentToolbar;
import unnamed.DelayedScrollTask;
import unnamed.JokeItem;
import unnamed.NewsItem;
import unnamed.PictureItem;
import unnamed.TestingItem;
import unnamed.ToastEvent;
import unnamed.TopicItem;
import unnamed.YesNoQuestionItem;

public class CommentRecyclerView extends YdRecyclerView implements HipuBasedCommentActivity.CommentActivityListener {

    public static final String TAG = CommentRecyclerView.class.getSimpleName();

    protected NewsItem newsData;
    private HipuBasedCommentActivity commentActivity;
    private CommentToolbar toolbar;

    public CommentAdapter adapter;

    private OnScrollListener outerScrollListener;

    /**
     * Public, static and mutable, so a change applies to every instance.
     */
    public static int maxScrollOffset = 2000;

    private OnScrollListener scrollListener = new CommentScrollListener(this);

    public static RecyclerView.OnScrollListener getOuterScrollListener(CommentRecyclerView view) {
        return view.outerScrollListener;
    }

    public CommentRecyclerView(Context context) {
        super(context);
    }

    public CommentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCommentActivity(HipuBasedCommentActivity activity, NewsItem.NewsItemListener listener){
        this.commentActivity = activity;
    }

    public void setNewsData(NewsItem news, String topic) {

        updateTitle(news);

        this.newsData = news;
        // Each call replaces any earlier adapter; commentActivity is whatever setCommentActivity
        // stored, possibly null.
        adapter = new CommentAdapter(commentActivity, this, news.getDocId());
        setAdapter(adapter);
        adapter.setData(news, topic, toolbar);
    }

    protected void updateTitle(NewsItem news) {
        // -1 means no title. Only the listed item types, plus topics of type 4 or 5, produce one,
        // and it is posted on the default EventBus as a ToastEvent rather than set on a view.
        int newsTitleId = -1;

        if (news instanceof AudioItem) {
            newsTitleId = R.string.audio_detail;
        } else if (news instanceof JokeItem) {
            newsTitleId = R.string.joke_detail;
        } else if (news instanceof PictureItem) {
            newsTitleId = R.string.picture_detail;
        } else if (news instanceof YesNoQuestionItem) {
            newsTitleId = R.string.title_yes_no_question;
        } else if (news instanceof TestingItem) {
            newsTitleId = R.string.title_testing;
        } else if (news instanceof TopicItem) {
            TopicItem topic = (TopicItem) news;

            if (topic.topicType == 4 ||
                    topic.topicType == 5) {
                newsTitleId = R.string.title_topic;
            }
        }

        if (newsTitleId != -1) {
            String newsTitle = getResources().getString(newsTitleId);
            ToastEvent event = new ToastEvent(newsTitle);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // The internal listener is registered whatever is passed. The argument is only stored for
        // getOuterScrollListener, and a null argument keeps the earlier outer listener instead of
        // clearing it.
        super.setOnScrollListener(scrollListener);
        if (null != onScrollListener) {
            this.outerScrollListener = onScrollListener;
        }
    }

    public void scrollToPendingItem(boolean highlighted) {
        if (adapter == null) return;

        // -1 means nothing is pending; scrolling happens only with a LinearLayoutManager.
        int pos = adapter.getPendingPosition();
        if (pos != -1) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pos, 0);

                if (highlighted) {
                    // The highlighted position is one past the pending position the list was
                    // scrolled to.
                    adapter.highlightItem(pos + 1);
                }
            }
        }
    }

    public void scrollToComment(Comment comment) {
        if (adapter == null) return;

        // A reply is resolved to its parent comment before the lookup.
        if (null != comment.parentComment) {
            comment = comment.parentComment;
        }

        int pos = adapter.getPosition(comment);
        if (pos != -1) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(pos > 1 ? pos - 1 : 0, 0);
                postDelayed(new DelayedScrollTask(this, pos),1500);
            }
        }
    }

    public void setToolbar(CommentToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onCommentAdded(Comment comment) {
        // The local variable shadows the field. The comment goes to whichever adapter is attached
        // now, and any other adapter type ignores it.
        RecyclerView.Adapter adapter = getAdapter();
        if (null != adapter && adapter instanceof CommentAdapter) {
            ((CommentAdapter)getAdapter()).addComment(comment);
        }
    }

    @Override
    public void onRefresh() {
        RecyclerView.Adapter adapter = getAdapter();
        if (null != adapter && adapter instanceof CommentAdapter) {
            ((CommentAdapter)adapter).refresh();
        }
    }


}
