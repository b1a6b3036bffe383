/*
 * Hosts a news item's comment list and writing bar, and sends new comments to the server. onCreate
 * wires the CommentRecyclerView to the toolbar and adds it to listeners. postComment builds a
 * "comment/add-comment" request whose result comes back in onTaskFinished, which builds the
 * Comment under sendingParent, clears the bar and tells each listener. Returning to the screen
 * asks each listener to refresh. The activity stays registered on the EventBus from onCreate to
 * onDestroy to show ToastEvent messages.
 */
package com.wellatro.news.ui.comment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;

import com.wellatro.news.R;
import com.wellatro.news.report.protoc.EnumNames;
import com.wellatro.news.report.protoc.Page;
import com.wellatro.news.ui.HipuBaseActivity;
import com.wellatro.news.ui.widgets.CommentRecyclerView;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.AppSettings;
import unnamed.ApiTask;
import unnamed.Comment;
import unnamed.CommentToolbar;
import unnamed.NewsItem;
import unnamed.TaskListener;
import unnamed.ToastEvent;
import unnamed.ToastUtil;

/**
 * The comment screen of a news item (the "news" extra): its comments with their replies, and a bar
 * to write one. The comments written here go to the server, then to each CommentActivityListener.
 */
public class HipuBasedCommentActivity extends HipuBaseActivity implements TaskListener {

    /** Hears what happens to the screen's comments. */
    public interface CommentActivityListener {
        void onCommentAdded(Comment comment);

        void onRefresh();
    }

    /**
     * Listeners are told in the order they were added; onCreate adds the comment list, so new
     * comments and refreshes reach it.
     */
    private final List<CommentActivityListener> listeners = new ArrayList<CommentActivityListener>();
    private NewsItem newsData;
    private CommentRecyclerView commentList;
    private CommentToolbar toolbar;
    /** The comment that the reply being sent goes under. */
    private Comment sendingParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = Page.PageComment;
        // pageName is the name of the Page field whose int value equals PageComment, or null if
        // none matches.
        pageName = EnumNames.fromPage(pageType);
        setContentView(R.layout.comment_activity);
        // Cast without a check: the launching intent must carry a NewsItem under "news", since
        // postComment reads its docid.
        newsData = (NewsItem) getIntent().getSerializableExtra("news");
        // Paired with the unregister in onDestroy; while registered, onEventMainThread receives
        // each ToastEvent.
        EventBus.getDefault().register(this);
        toolbar = (CommentToolbar) findViewById(R.id.comment_toolbar);
        commentList = (CommentRecyclerView) findViewById(R.id.comment_list);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        commentList.setCommentActivity(this, null);
        commentList.setToolbar(toolbar);
        commentList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard as soon as the user starts dragging the list, so it does not
                // cover the comments being read.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
            }
        });
        listeners.add(commentList);
        commentList.setNewsData(newsData, getIntent().getStringExtra("topic"));
    }

    /** Back on the screen, the lists load the comments again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, each listener loads its comments again.
        for (CommentActivityListener listener : listeners) {
            listener.onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus finds this by its name and calls it on the main thread for each ToastEvent posted.
     */
    public void onEventMainThread(ToastEvent event) {
        ToastUtil.show(event.message);
    }

    /** Sends a comment on the news item to the server; a reply goes under the comment that it answers. */
    public void postComment(String text, Comment replyTo) {
        // Replies stay one level deep: answering a reply files it under that reply's parent. E.g.
        // reply R under top comment C gives C, C itself gives C, and null gives a top-level
        // comment.
        sendingParent = replyTo == null || replyTo.parentComment == null ? replyTo : replyTo.parentComment;
        ApiRequest request = new ApiRequest("comment/add-comment", this);
        request.addParam("docid", newsData.getDocId());
        request.addParam("comment", text);
        request.addParam("userid", AppSettings.getInstance().getUserSession().userId);
        if (sendingParent != null) {
            // Only replies send reply_id; a top-level comment leaves it out.
            request.addParam("reply_id", sendingParent.id);
        }
        addCallback(request);
        request.dispatch();
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        ApiRequest request = (ApiRequest) task;
        // On failure the bar is not cleared, so the typed text stays for another try.
        if (!request.isSuccess()) {
            ToastUtil.show(R.string.comment_send_failed);
            return;
        }
        JSONObject json = request.getResponse().optJSONObject("comment");
        // The new comment is attached to the parent that postComment chose.
        Comment comment = Comment.fromJson(json, sendingParent);
        toolbar.clear();
        for (CommentActivityListener listener : listeners) {
            listener.onCommentAdded(comment);
        }
        // Scrolling comes after the listeners have inserted the comment, so the list can find it.
        commentList.scrollToComment(comment);
    }
}
