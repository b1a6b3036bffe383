package com.wellatro.slim.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatro.news.AppTest;
import com.wellatro.news.R;
import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.content.NewsActivity;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.api.NewsRoutes;
import unnamed.NewsArticle;
import unnamed.NewsListItem;
import unnamed.PreferenceHelper;

public class NewsListViewTest extends AppTest {

    private NavibarHomeActivity home;
    private NewsListView list;

    @Before
    public void openHome() throws Exception {
        PreferenceHelper.putBoolean("first_launch", false);
        home = start(NavibarHomeActivity.class);
        waitFor(() -> home.findViewById(R.id.news_list) != null);
        list = (NewsListView) home.findViewById(R.id.news_list);
        // Ten items with more than two rows drawn means the first page is in place before any test
        // starts.
        waitFor(() -> list.getCurrentCount() == 10 && rows().getChildCount() > 2);
    }

    private ListView rows() {
        return (ListView) list.getRefreshableView();
    }

    private NewsListItem item(int position) {
        // The item list holds the day-label rows as well as the stories, so positions here count
        // those rows too.
        return (NewsListItem) NewsListView.getItemList(list).get(position);
    }

    private String title(int position) {
        return ((NewsArticle) item(position).data).title;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every event shares one down and event time and an x of 100; only the action and y
        // change.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    @Test
    public void channelListsNewsThenRefreshesAndLoadsMore() throws Exception {
        // Item 0 is a type-9 row labelled today, stories start at 1, and item 9 is another type-9
        // row labelled yesterday.
        assertEquals(9, item(0).type);
        assertEquals(home.getString(R.string.date_today), item(0).dayLabel);
        assertEquals("c101 story 1", title(1));
        assertEquals(9, item(9).type);
        assertEquals(home.getString(R.string.date_yesterday), item(9).dayLabel);

        NewsRoutes.of(server).publish("c101", "Breaking news");
        // A down at y=10, moves to 80 and 400, and a release make the pull-to-refresh gesture.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 80);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        TextView hint = (TextView) home.findViewById(R.id.list_hint);
        // One story published on the server gives eleven items and a hint that one is new; the new
        // story sits directly under the today row.
        waitFor(() -> list.getCurrentCount() == 11 && hint.getText().toString().equals(home.getString(R.string.has_new_news, 1)));
        assertEquals("Breaking news", title(1));
        assertEquals(View.VISIBLE, hint.getVisibility());

        // Selecting the last item triggers loading more, which adds another ten.
        rows().setSelection(NewsListView.getItemList(list).size() - 1);
        waitFor(() -> list.getCurrentCount() == 21);
    }

    @Test
    public void rowPanelLikesAndUnlikesAndTapsOpenArticleOrLink() throws Exception {
        View row = rows().getChildAt(1);
        String docId = ((NewsArticle) ((NewsListItem) row.getTag()).data).docId;
        TextView count = (TextView) row.findViewById(R.id.txtLikeCount);
        // The toggle opens the feedback panel; the first like must reach the server and show a
        // count of 1.
        row.findViewById(R.id.btnToggle).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.feedback).getVisibility());
        row.findViewById(R.id.btnLike).performClick();
        waitFor(() -> NewsRoutes.of(server).doc(docId).likers.size() == 1);
        waitFor(() -> "1".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE);

        // Pressing like a second time must undo it: the server's likers empty again and the count
        // hides.
        row.findViewById(R.id.btnToggle).performClick();
        row.findViewById(R.id.btnLike).performClick();
        waitFor(() -> NewsRoutes.of(server).doc(docId).likers.isEmpty() && count.getVisibility() == View.GONE);

        // performItemClick gets no view; position 1 must open the article activity and position 6
        // the web view activity.
        rows().performItemClick(null, 1, 1);
        assertEquals(NewsActivity.class.getName(), nextActivity(home));
        assertEquals("c101 story 6", title(6));
        rows().performItemClick(null, 6, 6);
        assertEquals(HipuWebViewActivity.class.getName(), nextActivity(home));
    }

    @Test
    public void afterADislikeLoadingMoreShowsEveryOtherStoryOnceInOrder() throws Exception {
        View row = rows().getChildAt(2);
        assertEquals("c101 story 2", title(2));
        row.findViewById(R.id.btnToggle).performClick();
        row.findViewById(R.id.btnUnlike).performClick();
        waitFor(() -> {
            // The main looper is idled inside the wait so the disliked row's removal can finish.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !"c101 story 2".equals(title(2));
        });
        // At most five more pages are loaded, stopping early once the data source reports its end.
        for (int page = 0; page < 5 && !NewsListView.getDataSource(list).isEnd(); page++) {
            int count = list.getCurrentCount();
            rows().setSelection(NewsListView.getItemList(list).size() - 1);
            waitFor(() -> list.getCurrentCount() > count || NewsListView.getDataSource(list).isEnd());
        }
        List<String> stories = new ArrayList<String>();
        for (Object article : NewsListView.getDataSource(list).getItems()) {
            stories.add(((NewsArticle) article).title);
        }
        assertEquals(23, stories.size());
        for (int i = 0; i < 23; i++) {
            // Story 1 comes first, then stories 3 onward: i=0 gives 1, i=1 gives 3 and i=22 gives
            // 24, so story 2 never returns and nothing repeats.
            assertEquals("c101 story " + (i < 1 ? 1 : i + 2), stories.get(i));
        }
    }

    @Test
    public void theSameChannelAgainShowsItsCachedNewsWhenNoneAreNew() throws Exception {
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.channel_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).isSelected()) {
                // Clicking the tab that is already selected builds a new list view, which must
                // fill to the old one's item count.
                tabs.getChildAt(i).performClick();
            }
        }
        NewsListView again = (NewsListView) home.findViewById(R.id.news_list);
        assertTrue(again != list);
        waitFor(() -> NewsListView.getItemList(again).size() == NewsListView.getItemList(list).size());
    }

    @Test
    public void datesAfterAnOlderSectionGetNoDivider() {
        LinkedList<NewsArticle> articles = new LinkedList<NewsArticle>();
        for (String date : new String[] {"2001-01-02 10:00", "2001-01-01 09:00", "2000-12-31 08:00"}) {
            NewsArticle article = new NewsArticle();
            article.date = date;
            articles.add(article);
        }
        // Three articles on three consecutive dates, none of them today.
        ArrayList rows = NewsListView.buildItemList(articles, true, true);
        // The first section is not today's: it keeps its divider, the later dates get none.
        assertEquals(5, rows.size());
        assertEquals(9, ((NewsListItem) rows.get(0)).type);
        assertEquals("2001.01.02", ((NewsListItem) rows.get(0)).dateText.substring(0, 10));
        assertTrue(((NewsListItem) rows.get(3)).type == 0 && ((NewsListItem) rows.get(4)).type == 13);
    }
}
