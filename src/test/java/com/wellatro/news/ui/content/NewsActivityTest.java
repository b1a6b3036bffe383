/*
 * Runs the article screen against the test server along the paths a reader takes: tapping a home
 * list row, swiping between articles and into the next page, liking after signing in, sharing,
 * disliking, commenting after registering, font and night-mode changes, the source link, and
 * arriving from a link or a push. tapRow opens home, waits for a first page of ten rows and keeps
 * the list, so tests can watch it grow when swipes need the next page. Screens the article starts
 * are started by hand from its recorded intents, and their results go back through returnTo or
 * answer.
 */
package com.wellatro.news.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatro.news.AppTest;
import com.wellatro.news.R;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;
import com.wellatro.news.ui.settings.LoginActivity;
import com.wellatro.news.ui.settings.RegisterActivity;
import com.wellatro.slim.ui.content.AddCommentActivity;
import com.wellatro.slim.ui.content.DislikeOptionDialog;
import com.wellatro.slim.ui.content.FontOptionDialog;
import com.wellatro.slim.ui.content.NewsCommentsListActivity;
import com.wellatro.slim.ui.share.ShareAppActivity;
import com.wellatro.slim.ui.widgets.NewsListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

import standin.api.NewsRoutes;
import unnamed.AccountManager;
import unnamed.ApiRequest;
import unnamed.ActionType;
import unnamed.AppSettings;
import unnamed.PreferenceHelper;
import unnamed.SinaAuthHelper;

public class NewsActivityTest extends AppTest {

    private NewsListView list;

    /** The account manager outlives the test's application: no account is left signed in. */
    @After
    public void signOut() {
        AccountManager.getInstance().setCurrentUser(null);
    }

    /** Opens home and taps the list's row; returns the article screen's intent. */
    private Intent tapRow(int position) throws Exception {
        // Skipping the first-launch path lets home show its news list directly.
        PreferenceHelper.putBoolean("first_launch", false);
        NavibarHomeActivity home = start(NavibarHomeActivity.class);
        waitFor(() -> home.findViewById(R.id.news_list) != null);
        list = (NewsListView) home.findViewById(R.id.news_list);
        ListView rows = (ListView) list.getRefreshableView();
        // Waits until both the data source and the adapter hold the first ten rows.
        waitFor(() -> list.getCurrentCount() == 10 && rows.getAdapter() != null && rows.getAdapter().getCount() >= 10);
        // The position doubles as the row id.
        rows.performItemClick(null, position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    private static String text(Activity article, int id) {
        return ((TextView) ((NewsActivity) article).viewSwitcher.getCurrentView().findViewById(id)).getText().toString();
    }

    /** The view of a window (a popup too) that shows this text, or null. */
    private static View shown(String text) {
        // Window views include popups as well as activity windows; only those on screen are
        // searched.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View shows = window.isShown() ? shows(window, text) : null;
            if (shows != null) {
                return shows;
            }
        }
        return null;
    }

    private static View shows(View view, String text) {
        // A TextView ends the search, matching only on the exact text.
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString()) ? view : null;
        }
        // The loop condition also checks for ViewGroup, so any other view returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View shows = shows(((ViewGroup) view).getChildAt(i), text);
            if (shows != null) {
                return shows;
            }
        }
        return null;
    }

    private static void swipe(NewsActivity article, float dx) {
        View switcher = article.viewSwitcher;
        long now = SystemClock.uptimeMillis();
        // A press at 240,300 released 50 ms later and dx to the side; -300 moves to the next
        // article and +300 towards the previous one.
        switcher.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 240, 300, 0));
        switcher.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 240 + dx, 310, 0));
    }

    private static void tool(NewsActivity article, ActionType action) {
        ((ViewGroup) article.findViewById(R.id.toolbar_container)).getChildAt(action.ordinal()).performClick();
    }

    private static void answer(Activity activity, Class<?> asked, Intent result) {
        // Checks which screen the article asked for, then hands it RESULT_OK with the given data.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(asked.getName(), next.getComponent().getClassName());
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, result);
    }

    @Test
    public void rowOpensArticleThatSwipesOnAndBack() throws Exception {
        NewsActivity article = start(NewsActivity.class, tapRow(1));
        waitFor(() -> text(article, R.id.news_content).contains("The full story"));
        // Row 1 opens story 1 of channel c101.
        assertEquals("c101 story 1", text(article, R.id.news_title));
        swipe(article, -300);
        assertEquals("c101 story 2", text(article, R.id.news_title));
        swipe(article, -300);
        // Swiping on to story 3 waits both for the list's second page (20 items) and for that
        // story's body.
        waitFor(() -> list.getCurrentCount() == 20 && text(article, R.id.news_content).contains("c101 story 3"));
        swipe(article, 300);
        // A right swipe from here closes the article instead of stepping back.
        assertTrue(article.isFinishing());
        // The article leaves 3 for the list to return to.
        assertEquals(3, AppSettings.getInstance().returnIndex);
    }

    /** The activity that asked for a result last gets the finished screen's result, and resumes. */
    private static void returnTo(ActivityController<NewsActivity> controller, Intent asked, Activity finished) {
        assertTrue(finished.isFinishing());
        // The finished screen's result code and intent go to the article, and a pause and resume
        // follow as when a covering screen closes.
        shadowOf(controller.get()).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        controller.pause().resume();
        assertFalse("the same article stays", controller.get().isFinishing());
    }

    @Test
    public void likeLogInShareAndDislikeReachTheServer() throws Exception {
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class, tapRow(1)).setup();
        NewsActivity article = controller.get();
        // The server's record of this article keeps its likers and dislikes.
        NewsRoutes.Doc doc = NewsRoutes.of(server).doc(article.docId);
        tool(article, ActionType.Like);
        // A like before signing in is counted on the server and on the screen.
        waitFor(() -> doc.likers.size() == 1 && article.newsData.likeCount == 1);
        // After the like a popup offers to log in; tapping it starts the login screen for a
        // result.
        shown(article.getString(R.string.tip_favorite_login)).performClick();
        Intent asked = shadowOf(article).getNextStartedActivityForResult().intent;
        LoginActivity login = start(LoginActivity.class, asked);
        ((TextView) login.findViewById(R.id.email)).setText("reader@example.com");
        ((TextView) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        returnTo(controller, asked, login);
        String reader = String.valueOf(AccountManager.getInstance().getCurrentUser().userId);
        // Once signed in, the like is recorded under the user's id.
        waitFor(() -> doc.likers.contains(reader) && article.newsData.liked);
        tool(article, ActionType.Like);
        // A second tap takes the like back on both sides.
        waitFor(() -> !doc.likers.contains(reader) && !article.newsData.liked);

        tool(article, ActionType.Share);
        ShareAppActivity share = start(ShareAppActivity.class, shadowOf(article).getNextStartedActivity());
        share.findViewById(R.id.share_weibo).performClick();
        String post = SinaAuthHelper.posts.get(SinaAuthHelper.posts.size() - 1);
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts how
        // often the docid appears: exactly once.
        assertEquals(post, 1, post.split("docid=" + article.docId, -1).length - 1);
        tool(article, ActionType.Share);
        // The share screen can also answer "like", which likes the article.
        answer(article, ShareAppActivity.class, new Intent().putExtra("name", "like"));
        waitFor(() -> doc.likers.contains(reader));

        tool(article, ActionType.Dislike);
        // The chosen dislike option 2 reaches the server, and the article closes.
        answer(article, DislikeOptionDialog.class, new Intent().putExtra("option", 2));
        waitFor(() -> doc.dislikes.contains("2"));
        assertTrue(article.isFinishing());
    }

    @Test
    public void commentsFontNightModeAndSourceLink() throws Exception {
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class, tapRow(1)).setup();
        NewsActivity article = controller.get();
        // Commenting while signed out asks for a login first.
        tool(article, ActionType.Comment);
        Intent asked = shadowOf(article).getNextStartedActivityForResult().intent;
        LoginActivity login = start(LoginActivity.class, asked);
        assertTrue("the register link", login.findViewById(R.id.txtRegist).isShown());
        login.findViewById(R.id.txtRegist).performClick();
        Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = start(RegisterActivity.class, toRegister);
        ((TextView) register.findViewById(R.id.email)).setText("new@example.com");
        ((TextView) register.findViewById(R.id.password)).setText("secret99");
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(register::isFinishing);
        // Registration's result is passed to the login screen without data, then the login
        // screen's result to the article.
        shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), null);
        returnTo(controller, asked, login);
        TextView count = (TextView) ((ViewGroup) article.findViewById(R.id.toolbar_container))
                .getChildAt(ActionType.CommentView.ordinal()).findViewById(R.id.actionText);
        int before = server.comments.count(article.docId);
        // The toolbar's comment count matches the server's.
        assertEquals(String.valueOf(before), count.getText().toString());
        tool(article, ActionType.Comment);
        Intent toAdd = shadowOf(article).getNextStartedActivity();
        AddCommentActivity add = start(AddCommentActivity.class, toAdd);
        ((TextView) add.findViewById(R.id.comment_input)).setText("Well said");
        add.findViewById(R.id.comment_send).performClick();
        waitFor(() -> add.isFinishing());
        returnTo(controller, toAdd, add);
        // Back from adding a comment, the toolbar count has gone up by one.
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertEquals(before + 1, server.comments.count(article.docId));
        assertTrue(new String(ApiRequest.fetch(server.baseUrl() + "comment/list?docid=" + article.docId), "UTF-8").contains("\"nickname\":\"new\",\"comment\":\"Well said\""));
        tool(article, ActionType.CommentView);
        // The comment list shows the new comment, in whichever window holds it.
        Robolectric.buildActivity(NewsCommentsListActivity.class, shadowOf(article).getNextStartedActivity()).setup();
        waitFor(() -> shown("Well said") != null);

        tool(article, ActionType.More);
        // The font dialog is started directly, and its result is handed to the article through
        // answer.
        FontOptionDialog font = start(FontOptionDialog.class);
        font.findViewById(R.id.font_huge).performClick();
        answer(article, FontOptionDialog.class, shadowOf(font).getResultIntent());
        // The largest font setting gives text size 21.
        assertEquals(21f, ((TextView) article.viewSwitcher.getCurrentView().findViewById(R.id.news_content)).getTextSize(), 0.1);

        tool(article, ActionType.More);
        font = start(FontOptionDialog.class);
        font.findViewById(R.id.night_mode).performClick();
        answer(article, FontOptionDialog.class, shadowOf(font).getResultIntent());
        // Two pause and resume cycles after one change still switch night mode only once.
        controller.pause().resume().pause().resume();
        assertTrue("one change, one switch", article.nightMode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 200 ms the article screen is recreated, so the controller may now hold a new
        // instance.
        waitFor(() -> controller.get() != article || article.isFinishing());
        assertTrue(((NewsActivity) controller.get()).nightMode);

        NewsActivity night = controller.get();
        // The source link opens the in-app web page on this article's page.
        night.viewSwitcher.getCurrentView().findViewById(R.id.news_source_link).performClick();
        Intent web = shadowOf(night).getNextStartedActivity();
        assertEquals(HipuWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("news/page?docid=" + night.docId));

        // Up to API 10 a night mode change starts the article screen again.
        tool(night, ActionType.More);
        font = start(FontOptionDialog.class);
        font.findViewById(R.id.night_mode).performClick();
        // Takes the font dialog's start off the queue, so the next check sees only what the result
        // causes.
        assertEquals(FontOptionDialog.class.getName(), nextActivity(night));
        int sdk = Build.VERSION.SDK_INT;
        // Faking SDK level 10 takes the old path; the finally block restores the real level for
        // later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
        try {
            // Delivers the dialog's result directly with request code 203, as answer would, but
            // under the faked level.
            ReflectionHelpers.callInstanceMethod(night, "onActivityResult", ClassParameter.from(int.class, 203),
                    ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, shadowOf(font).getResultIntent()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(NewsActivity.class.getName(), nextActivity(night));
        // On that path the article starts itself again and finishes.
        assertTrue(night.isFinishing());
    }

    @Test
    public void linkAndPushOpenTheirArticle() throws Exception {
        NewsRoutes.Doc pushed = NewsRoutes.of(server).publish("c202", "Pushed story");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api1.news.example/Website/news/page?docid=" + pushed.docId))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The link is a browsable VIEW intent on the website's page URL.
        ActivityController<NewsActivity> fromLink = Robolectric.buildActivity(NewsActivity.class, link).setup();
        waitFor(() -> "Pushed story".equals(text(fromLink.get(), R.id.news_title)));
        // A push opens the article from a docid and source type 10.
        Intent push = new Intent().putExtra("docid", pushed.docId).putExtra("source_type", 10);
        NewsActivity fromPush = start(NewsActivity.class, push);
        waitFor(() -> text(fromPush, R.id.news_content).contains("Pushed story"));

        // A push reaches a running article, one opened from a link or one from the list.
        NewsRoutes.Doc next = NewsRoutes.of(server).publish("c202", "Next push");
        Intent nextPush = new Intent().putExtra("docid", next.docId).putExtra("source_type", 10);
        // A running article given a new intent switches to the pushed docid.
        fromLink.newIntent(nextPush);
        waitFor(() -> "Next push".equals(text(fromLink.get(), R.id.news_title)));
        ActivityController<NewsActivity> fromRow = Robolectric.buildActivity(NewsActivity.class, tapRow(1)).setup();
        fromRow.newIntent(nextPush);
        // The article opened from a row shows the push only once the list has loaded its next
        // page.
        NewsListView.getDataSource(list).loadMore();
        waitFor(() -> list.getCurrentCount() == 20 && "Next push".equals(text(fromRow.get(), R.id.news_title)));
    }

    @Test
    public void swipeSkipsDateDividersAndLargeCountsShowInTenThousands() throws Exception {
        // Row 8 opens story 8.
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class, tapRow(8)).setup();
        NewsActivity article = controller.get();
        swipe(article, -300);
        assertEquals("c101 story 9", text(article, R.id.news_title));
        // Swipes past the last article wait for the next page, and skip none of it.
        swipe(article, -300);
        swipe(article, -300);
        swipe(article, -300);
        waitFor(() -> list.getCurrentCount() == 20);
        // Once the second page has arrived, one more swipe lands on story 11.
        swipe(article, -300);
        assertEquals("c101 story 11", text(article, R.id.news_title));
        article.newsData.commentCount = 25300;
        // The pause and resume redraw the toolbar with the new count.
        controller.pause().resume();
        View comments = ((ViewGroup) article.findViewById(R.id.toolbar_container)).getChildAt(ActionType.CommentView.ordinal());
        // 25300 comments show as 2 ten-thousands, the fraction of 2.53 dropped rather than
        // rounded.
        assertEquals("2\u4e07", ((TextView) comments.findViewById(R.id.actionText)).getText().toString());
    }
}
