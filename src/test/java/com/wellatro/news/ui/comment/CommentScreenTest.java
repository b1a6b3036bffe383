/*
 * Drives the comment screen against the server's article n1: opening it from the article's toolbar
 * or from an item intent, listing comments with replies indented under them, sending comments and
 * replies, scrolling to and highlighting a tapped comment, and the title toast for typed items.
 * The open helpers wait until the adapter has more than one item and row 1 is bound, so tests can
 * read rows at once. The field list is set by each open and used by every row helper.
 */
package com.wellatro.news.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.news.AppTest;
import com.wellatro.news.R;
import com.wellatro.news.ui.content.NewsActivity;
import com.wellatro.news.ui.widgets.CommentRecyclerView;
import com.wellatro.slim.ui.content.NewsCommentsListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.AccountManager;
import unnamed.ActionType;
import unnamed.ApiRequest;
import unnamed.JokeItem;
import unnamed.NewsItem;
import unnamed.TopicItem;
import unnamed.UserInfo;

public class CommentScreenTest extends AppTest {

    private static final String DOC = "n1";
    private CommentRecyclerView list;

    /** The first article of a channel's list, as the server gives it to the list and the article. */
    private JSONObject article() throws Exception {
        // Reads the first 40 articles of channel c1 as the server lists them.
        JSONArray list = new JSONObject(new String(ApiRequest.fetch(server.baseUrl() + "news/get-channel-news?channel_id=c1&count=40"), "UTF-8")).getJSONArray("result");
        // The loop has no bound: if n1 is missing, getJSONObject runs past the end and throws a
        // JSONException.
        for (int i = 0; ; i++) {
            if (DOC.equals(list.getJSONObject(i).getString("docid"))) {
                return list.getJSONObject(i);
            }
        }
    }

    /** Opens the article from a link, then its comment screen with the toolbar's comment button. */
    private ActivityController<NewsCommentsListActivity> fromArticle() throws Exception {
        article();
        // The article is opened from a link, as a browser would open it.
        NewsActivity article = start(NewsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + "news/page?docid=" + DOC)));
        // The toolbar is tapped only once the article's data has loaded; its buttons sit at their
        // ActionType ordinals.
        waitFor(() -> article.newsData != null);
        ((ViewGroup) article.findViewById(R.id.toolbar_container)).getChildAt(ActionType.CommentView.ordinal()).performClick();
        return open(shadowOf(article).getNextStartedActivity());
    }

    private ActivityController<NewsCommentsListActivity> open(Intent intent) throws Exception {
        ActivityController<NewsCommentsListActivity> controller = Robolectric.buildActivity(NewsCommentsListActivity.class, intent).setup();
        list = controller.get().findViewById(R.id.comment_list);
        // Row 0 is the header with title and count, so more than one item means at least one
        // comment has arrived.
        waitFor(() -> list.adapter.getItemCount() > 1 && list.findViewHolderForAdapterPosition(1) != null);
        return controller;
    }

    /** Opens the comment screen on an item of the given type. */
    private void open(NewsItem news) throws Exception {
        article();
        // The item's docid is set to n1 so the screen loads that article's comments.
        news.docId = DOC;
        open(new Intent(RuntimeEnvironment.getApplication(), NewsCommentsListActivity.class).putExtra("news", news));
    }

    private View row(int pos) throws Exception {
        // Rows are bound after layout, so the helper polls until the holder exists.
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(int pos) throws Exception {
        return ((TextView) row(pos).findViewById(R.id.comment_text)).getText().toString();
    }

    private int firstVisible() throws Exception {
        // Idling first applies any pending scroll before the position is read.
        ShadowLooper.idleMainLooper();
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private boolean highlighted(int pos) throws Exception {
        // The background is assumed to be a plain colour and compared with the highlight colour.
        return ((ColorDrawable) row(pos).getBackground()).getColor() == RuntimeEnvironment.getApplication().getColor(R.color.comment_highlight);
    }

    private String send(NewsCommentsListActivity activity, String text) throws Exception {
        ((EditText) activity.findViewById(R.id.comment_input)).setText(text);
        activity.findViewById(R.id.comment_send).performClick();
        // Sending ends either in an error toast or in the input being cleared.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || ((EditText) activity.findViewById(R.id.comment_input)).getText().length() == 0);
        // Returns the server's raw comment list so callers can check what was stored.
        return new String(ApiRequest.fetch(server.baseUrl() + "comment/list?docid=" + DOC), "UTF-8");
    }

    @Test
    public void listsTheArticlesCommentsWithRepliesUnderThemAndReloadsOnReturn() throws Exception {
        // The server starts the article with 11 comments.
        assertEquals(11, article().getInt("comment_count"));
        ActivityController<NewsCommentsListActivity> controller = fromArticle();
        assertEquals("c1 story 1", ((TextView) row(0).findViewById(R.id.comment_nickname)).getText().toString());
        assertEquals("11 comments", text(0));
        assertEquals("Comment 7 by Ana", text(2));
        assertEquals("Reply to Ana", text(3));
        assertTrue(row(3).getPaddingLeft() > row(2).getPaddingLeft());
        // A comment added behind the screen's back shows only after the restart reloads the list,
        // at the top with the count now 12.
        ApiRequest.fetch(server.baseUrl() + "comment/add-comment?docid=" + DOC + "&comment=Late");
        controller.pause().stop().restart().start().resume();
        waitFor(() -> text(1).equals("Late"));
        assertEquals("12 comments", text(0));
    }

    @Test
    public void aWrittenCommentIsAddedOnTheServerAndShownOnTop() throws Exception {
        NewsCommentsListActivity activity = fromArticle().get();
        UserInfo reader = new UserInfo();
        reader.userId = 1000;
        reader.username = "reader@example.com";
        // A signed-in user is needed to send; the expected nickname is the name part of this
        // username.
        AccountManager.getInstance().setCurrentUser(reader);
        try {
            assertTrue(send(activity, "Well written").contains("\"nickname\":\"reader\",\"comment\":\"Well written\""));
        } finally {
            // The account manager outlives the test, so the user is cleared even when the
            // assertion fails.
            AccountManager.getInstance().setCurrentUser(null);
        }
        assertEquals("Well written", text(1));
        assertEquals("reader", ((TextView) row(1).findViewById(R.id.comment_nickname)).getText().toString());
        assertEquals("12 comments", text(0));
        assertEquals(12, article().getInt("comment_count"));
        // Blank text is refused with a toast rather than sent.
        send(activity, "  ");
        assertEquals("The comment could not be sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTappedCommentIsScrolledToAndHighlightedAndItsReplyShowsItsThread() throws Exception {
        NewsCommentsListActivity activity = fromArticle().get();
        row(3).performClick();
        // Tapping the reply in row 3 scrolls so its parent in row 2 is first on screen, and
        // highlights the reply.
        assertEquals(2, firstVisible());
        assertTrue(highlighted(3));
        // The input's hint names the author being replied to.
        assertEquals("Reply to Tom", ((EditText) activity.findViewById(R.id.comment_input)).getHint().toString());
        String listed = send(activity, "Me too");
        // The new reply is stored as the second entry in the replies of Comment 7.
        assertTrue(listed.matches(".*\"Comment 7 by Ana\",[^{]*\"replies\":\\[\\{[^}]*\\},\\{[^}]*\"Me too\".*"));
        assertEquals(1, firstVisible());
        // The new reply appears in row 4, under the reply it answers.
        assertEquals("Me too", text(4));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // After 1.5 s the highlight is on the parent comment in row 2.
        assertTrue(highlighted(2));
    }

    @Test
    public void theTitleToastShowsForTypedItemsOnly() throws Exception {
        open(new JokeItem());
        // A joke item shows its type in a toast.
        assertEquals("Joke", ShadowToast.getTextOfLatestToast());
        TopicItem topic = new TopicItem();
        topic.topicType = 4;
        open(topic);
        assertEquals("Topic", ShadowToast.getTextOfLatestToast());
        // The latest toast persists across opens, so it is cleared before checking that topic type
        // 1 shows none.
        ShadowToast.reset();
        topic.topicType = 1;
        open(topic);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
