/*
 * Opens channel c201 in ContentListActivity and checks its card rows. It covers paging past the
 * cards, the function cards, explore and group creation, the external search card, the Olympic
 * cards, the thumb-up card with its share overlay, and the app card. card(Class, int) finds rows
 * by scrolling to each type-15 item and taking the view the list built for it. card(String)
 * fetches the first page from the API, so a test can change one card's JSON and bind it onto a
 * live row through CardViewFactory.getView to see how a reused view resets. Clicks are checked
 * through the last intent started and, in some tests, a matching report.
 */
package com.wellatro.news.ui.newslist.cardWidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellatro.news.AppTest;
import com.wellatro.news.R;
import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.lists.BookedChannelContentActivity;
import com.wellatro.news.ui.lists.ContentListActivity;
import com.wellatro.news.ui.navibar.GroupCreateActivity;
import com.wellatro.news.ui.search.CategoryChannelListActivity;
import com.wellatro.slim.ui.widgets.NewsListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ApiRequest;
import unnamed.CardViewFactory;
import unnamed.ChannelManager;
import unnamed.NewsArticle;
import unnamed.NewsDataSource;
import unnamed.NewsListItem;

/** The cards in the stand-in's card channel, as its screen's news list shows them. */
public class CardsTest extends AppTest {

    private Activity activity;
    /**
     * The inner ListView of the pull-to-refresh widget, whose adapter the row finders walk.
     */
    private ListView list;

    @Before
    public void showCardChannel() throws Exception {
        activity = start(ContentListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContentListActivity.class)
                .putExtra("channelid", "c201").putExtra("channel_name", "Football"));
        list = ((PullToRefreshListView) activity.findViewById(R.id.news_list)).getRefreshableView();
        // More than 20 rows means the first page with its cards has loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 20);
    }

    /** Lets animations, layout and posted work run for a second of app time. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private JSONArray news() throws Exception {
        // Requests the channel's first page from the API, decodes it as UTF-8 JSON and returns its
        // result array.
        ApiRequest request = new ApiRequest("news/get-channel-news", null);
        request.addParam("channel_id", "c201");
        return new JSONObject(new String(ApiRequest.fetch(request.getUrl()), "UTF-8")).getJSONArray("result");
    }

    /** The nth card view of the type in the list, scrolled onto the screen once the list has loaded more. */
    private <T extends View> T card(Class<T> type, int nth) throws Exception {
        // Scrolls to each type-15 item in turn, and nth counts matching rows down. Example: for
        // nth 2, the first match compares 2 and leaves 1, the second compares 1 and leaves 0, and
        // the third compares 0 and is returned.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            if (item instanceof NewsListItem && ((NewsListItem) item).type == 15) {
                list.setSelection(p);
                // Scrolling can start a load of more items, so the loop waits for the data source
                // to go idle and lets layout settle before it reads the row.
                waitFor(() -> !NewsListView.getDataSource((NewsListView) activity.findViewById(R.id.news_list)).isLoading());
                settle();
                // getChildAt counts only visible rows, so the adapter position is offset by the
                // first visible one.
                View row = list.getChildAt(p - list.getFirstVisiblePosition());
                if (type.isInstance(row) && nth-- == 0) {
                    return type.cast(row);
                }
            }
        }
        // Reached when the type-15 items hold fewer than nth + 1 rows of the class.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The activity that the screen started last. */
    private Intent next() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // When nothing was started, an empty Intent is returned, so reading an extra gives null
        // instead of failing on the Intent.
        return next == null ? new Intent() : next;
    }

    private void assertOpens(Class<?> screen, String urlEnd) {
        Intent next = next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (urlEnd != null) {
            assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith(urlEnd));
        }
    }

    /** The card of the ctype in the channel's first page. */
    private JSONObject card(String ctype) throws Exception {
        // Each call parses a fresh page, so a caller can remove or change fields without affecting
        // later calls.
        JSONArray news = news();
        for (int i = 0; i < news.length(); i++) {
            if (ctype.equals(news.getJSONObject(i).getString("ctype"))) {
                return news.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + ctype + " card");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void waitForReport(String key, String value) throws Exception {
        waitFor(() -> {
            synchronized (server.reports) {
                // Holds the list's monitor while it streams, comparing value with the key's field
                // in each report.
                return server.reports.stream().anyMatch(r -> value.equals(r.get(key)));
            }
        });
    }

    @Test
    public void loadingMoreAfterTheCardsShowsEveryStoryOnceInOrder() throws Exception {
        NewsDataSource source = NewsListView.getDataSource((NewsListView) activity.findViewById(R.id.news_list));
        // Scrolls to the last row up to five times, stopping early once the source reports its
        // end, and waits out each load.
        for (int page = 0; page < 5 && !source.isEnd(); page++) {
            list.setSelection(list.getAdapter().getCount() - 1);
            settle();
            waitFor(() -> !source.isLoading());
        }
        List<String> stories = new ArrayList<>();
        for (Object item : source.getItems()) {
            // String.valueOf turns a missing title into "null", which doesn't match the prefix.
            if (String.valueOf(((NewsArticle) item).title).startsWith("c201 story")) {
                stories.add(((NewsArticle) item).title);
            }
        }
        // 24 stories numbered 1 to 24 in order means paging past the cards neither dropped nor
        // repeated a story.
        assertEquals(24, stories.size());
        for (int i = 0; i < 24; i++) {
            assertEquals("c201 story " + (i + 1), stories.get(i));
        }
    }

    @Test
    public void functionCardsOpenExploreGroupCreationAndThePage() throws Exception {
        // The first two function cards open explore and group creation; the third opens its page
        // with the title in the URL, and the click is reported with itemid f3.
        card(FunctionCardView.class, 0).performClick();
        assertOpens(CategoryChannelListActivity.class, null);
        card(FunctionCardView.class, 1).performClick();
        assertOpens(GroupCreateActivity.class, null);
        FunctionCardView browser = card(FunctionCardView.class, 2);
        assertEquals("Olympics live", text(browser, R.id.title));
        browser.performClick();
        assertOpens(HipuWebViewActivity.class, "card/page?title=Olympics+live");
        waitForReport("itemid", "f3");

        JSONObject plain = card("feature_browser");
        // The card is bound to the row without a button and then again in full, which checks that
        // a reused row shows its button again.
        plain.remove("button");
        CardViewFactory.getView(activity, CardViewFactory.parse(plain), browser, null, 0);
        CardViewFactory.getView(activity, CardViewFactory.parse(card("feature_browser")), browser, null, 0);
        assertEquals("the button of a recycled card", View.VISIBLE, browser.findViewById(R.id.actionBtn).getVisibility());
    }

    @Test
    public void exploreListsChannelsAndGroupCreationNeedsANewName() throws Exception {
        CategoryChannelListActivity explore = start(CategoryChannelListActivity.class);
        // The explore screen's list is the content view's first child.
        ListView channels = (ListView) ((ViewGroup) explore.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 3);
        // Position 1 of the three channels is Athletics.
        channels.performItemClick(null, 1, 1);
        assertEquals("Athletics", shadowOf(explore).getNextStartedActivity().getStringExtra("channel_name"));

        GroupCreateActivity create = start(GroupCreateActivity.class);
        ((EditText) create.findViewById(R.id.group_name)).setText("Sports");
        // Sports already exists as a group, so creation is refused with a toast; a new name then
        // finishes with RESULT_OK, and the group shows up in ChannelManager.
        create.findViewById(R.id.create).performClick();
        waitFor(() -> "a group of this name exists".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) create.findViewById(R.id.group_name)).setText("Olympics");
        create.findViewById(R.id.create).performClick();
        waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        waitFor(() -> ChannelManager.getInstance().getGroups().stream().anyMatch(g -> "Olympics".equals(g.name)));
    }

    @Test
    public void externalSearchShowsThreeLinksOfItsPageAndOpensOne() throws Exception {
        CardExternalSearchView card = card(CardExternalSearchView.class, 0);
        // The links fill in after the card has bound, so the test waits for the third link row
        // before reading titles.
        waitFor(() -> card.findViewById(R.id.external_3).getVisibility() == View.VISIBLE);
        assertEquals("Web results: Olympics", text(card, R.id.title));
        assertEquals("Olympics news", text(card, R.id.title_1));
        assertEquals("Olympics records", text(card, R.id.title_3));
        // The second link opens its page in the web screen and is reported with action 3031.
        card.findViewById(R.id.external_2).performClick();
        assertOpens(HipuWebViewActivity.class, "card/page?title=Olympics+schedule");
        waitForReport("action", "3031");

        JSONObject other = card("externalsearch");
        // The row is bound again with the query changed to Tennis, and the Olympics links must
        // give way to the Tennis ones.
        other.put("url", other.getString("url").replace("Olympics", "Tennis"));
        CardViewFactory.getView(activity, CardViewFactory.parse(other), card, null, 0);
        waitFor(() -> "Tennis news".equals(text(card, R.id.title_1)));
        card.findViewById(R.id.external_2).performClick();
        assertOpens(HipuWebViewActivity.class, "card/page?title=Tennis+schedule");

        List<Pair<String, String>> links = new ArrayList<>();
        String block = "<span data-tools='{\"title\":\"Tennis news\",\"url\":\"news\"}'></span>";
        // The input holds one complete block, a block whose data-tools holds only a brace, the
        // complete block again, and a block cut off inside its attribute, so only the two complete
        // blocks are added.
        CardExternalSearchView.extractLinks(card, block + "<span data-tools=''>}</span>" + block + "<span data-tools='{\"title", links, 3);
        assertEquals("a stray brace and a cut-off block are skipped", 2, links.size());
    }

    @Test
    public void olympicCardsShowTheirDataAndOpenTheirTargets() throws Exception {
        // The one- and two-argument constructors must give the same child count, so neither of
        // them inflates the layout twice.
        assertEquals("inflated once", new OlympicTallyCardView(activity, null).getChildCount(), new OlympicTallyCardView(activity).getChildCount());
        assertEquals("inflated once", new OlympicGoldCardView(activity, null).getChildCount(), new OlympicGoldCardView(activity).getChildCount());
        // The tally shows its countries in ranking order with totals, and more_ranking opens the
        // medal table page, which is then reported with ctype olympic_tally.
        OlympicTallyCardView tally = card(OlympicTallyCardView.class, 0);
        View first = tally.findViewById(R.id.item1);
        assertEquals("China", text(first, R.id.country));
        assertEquals("70", text(first, R.id.total));
        assertEquals("USA", text(tally.findViewById(R.id.item2), R.id.country));
        tally.findViewById(R.id.more_ranking).performClick();
        assertOpens(HipuWebViewActivity.class, "title=Medal+table");
        waitForReport("ctype", "olympic_tally");

        OlympicGoldCardView gold = card(OlympicGoldCardView.class, 0);
        assertEquals("46", text(gold, R.id.gold_num2));
        gold.findViewById(R.id.rootView).performClick();
        assertOpens(HipuWebViewActivity.class, "title=Medal+table");

        // Tapping the news-list header's title opens channel c201 in the list screen.
        card(OlympicNewsListHeaderCardView.class, 0).headerTitleLine.performClick();
        Intent channel = next();
        assertEquals(ContentListActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("c201", channel.getStringExtra("channelid"));
        waitForReport("ctype", "olympic_newslist");
        JSONObject bare = card("olympic_newslist");
        // Without display the header has no target: it is attached to the screen and clicked, and
        // nothing may start.
        bare.remove("display");
        OlympicNewsListHeaderCardView header = (OlympicNewsListHeaderCardView) CardViewFactory.getView(activity, CardViewFactory.parse(bare), null, null, 0);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(header);
        header.headerTitleLine.performClick();
        assertEquals("a header without display info opens nothing", null, shadowOf(activity).getNextStartedActivity());

        OlympicChampionCardView champions = card(OlympicChampionCardView.class, 0);
        assertEquals(3, champions.getChildCount());
        assertEquals("Sun Yang", text(champions.getChildAt(0), R.id.athlete_name));
        boolean[] loaded = {false};
        // The channels of g181 are loaded first, and the test waits for the callback. Then the
        // first champion opens a booked channel, the second a channel named Ma Long, and the third
        // starts nothing.
        ChannelManager.getInstance().loadChannels("g181", () -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        champions.getChildAt(0).performClick();
        assertOpens(BookedChannelContentActivity.class, null);
        champions.getChildAt(1).performClick();
        assertEquals("Ma Long", next().getStringExtra("channel_name"));
        champions.getChildAt(2).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goChinaTakesOneThumbUpShowsTheShareGuideOnceAndSharesToWechat() throws Exception {
        GoChinaCardView card = card(GoChinaCardView.class, 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's child count before the thumb-up, used to measure what the share overlay
        // adds.
        int screen = decor.getChildCount();
        assertEquals("1204", card.oilNumber.getText().toString());
        // A thumb-up sent straight to the API first takes the server's count from 1204 to 1205, so
        // after the card's own tap it is 1206. The card must then show the server's figure rather
        // than its own 1204 plus one.
        ApiRequest other = new ApiRequest("interact/thumb-up", null);
        other.addParam("docid", "gochina");
        ApiRequest.fetch(other.getUrl());
        card.findViewById(R.id.oil_area).performClick();
        // The area is disabled as soon as it is tapped, so one card sends one thumb-up.
        assertFalse(card.findViewById(R.id.oil_area).isEnabled());
        waitFor(() -> GoChinaCardView.getItem(card).liked);
        assertEquals(1206, card("olympic_thumbup").getInt("oil"));
        settle();
        assertEquals("the server's count", "1206", card.oilNumber.getText().toString());
        // The first thumb-up adds four views to the decor.
        assertEquals("mask, guide and two share buttons", screen + 4, decor.getChildCount());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // With the messaging package installed, the last added child, screen + 3, is the share
        // button tapped here; tapping it removes the whole overlay and starts an intent to that
        // package.
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        decor.getChildAt(screen + 3).performClick();
        assertEquals(screen, decor.getChildCount());
        Intent message = next();
        assertEquals("com.tencent.mm", message.getPackage());
        // The share intent carries scene 1, the share page URL for docid gochina, and a non-empty
        // thumbnail.
        assertEquals(1, message.getIntExtra("scene", -1));
        assertTrue(message.getStringExtra("webpageUrl").endsWith("share/page?docid=gochina"));
        assertTrue(message.getByteArrayExtra("thumbData").length > 0);

        // When the adapter rebinds its rows, the liked state and the 1206 count must stay.
        NewsListView.getAdapter((NewsListView) activity.findViewById(R.id.news_list)).notifyDataSetChanged();
        GoChinaCardView liked = card(GoChinaCardView.class, 0);
        assertEquals("1206", liked.oilNumber.getText().toString());
        assertFalse("one thumb-up", liked.findViewById(R.id.oil_area).isEnabled());

        // Binding fresh JSON onto the row clears the liked state, so the tap works again, but the
        // share guide must not show a second time.
        CardViewFactory.getView(activity, CardViewFactory.parse(card("olympic_thumbup")), liked, null, 0);
        assertEquals("not liked", activity.getResources().getColor(R.color.content_text), liked.thumbUpText.getCurrentTextColor());
        liked.findViewById(R.id.oil_area).performClick();
        waitFor(() -> GoChinaCardView.getItem(liked).liked);
        settle();
        assertEquals("the guide shows once", screen, decor.getChildCount());
    }

    @Test
    public void appCardColoursItsPercentAndAddsThenOpensTheApp() throws Exception {
        // The first coloured span in the description covers exactly 95%. The first tap on
        // btn_append swaps add_app for check_app, and the second opens the app's page in the web
        // screen.
        AppRecommendInSideChannelCardView card = card(AppRecommendInSideChannelCardView.class, 0);
        Spanned description = (Spanned) ((TextView) card.findViewById(R.id.app_description)).getText();
        ForegroundColorSpan span = description.getSpans(0, description.length(), ForegroundColorSpan.class)[0];
        assertEquals("95%", description.subSequence(description.getSpanStart(span), description.getSpanEnd(span)).toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.add_app).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.check_app).getVisibility());
        card.findViewById(R.id.btn_append).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.check_app).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.add_app).getVisibility());
        card.findViewById(R.id.btn_append).performClick();
        assertOpens(HipuWebViewActivity.class, "title=Weather");
    }
}
