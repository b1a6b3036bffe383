/*
 * Card that shows up to three title links scraped from an external search page. setItemData casts
 * the item to SearchCardItem. initViews then looks up the views once, hides the three link rows,
 * wires the title bar and sends stat 3098, and bindData fills the title and icon. Links already
 * held in searchLinks are shown at once; otherwise a new thread runs searchRunnable, and the
 * static helpers give outside code access to the private page fetch, link parser, row binder and
 * item data. RedirectResolveTask separately reads each parsed link's Location header in the
 * background and reports them as stat 3031.
 */
package com.wellatro.news.ui.newslist.cardWidgets;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.image.YdNetworkImageView;
import com.wellatro.news.ui.lists.ContentListActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.ColorParser;
import unnamed.NewsItem;
import unnamed.TopicItem;
import unnamed.StatsReporter;
import unnamed.FirstItemClickListener;
import unnamed.SecondItemClickListener;
import unnamed.ThirdItemClickListener;
import unnamed.SearchCardItem;
import unnamed.SearchCardListener;
import unnamed.SearchRunnable;
import unnamed.TitleClickListener;

public class CardExternalSearchView extends LinearLayout {

    private TextView titleView;

    private View firstItem;
    private View secondItem;
    private View thirdItem;

    private YdNetworkImageView searchIcon = null;


    SearchCardListener cardListener = null;
    private TopicItem contentHelper = null;
    private SearchCardItem itemData = null;
    private View titleLine;
    private View titleBar;
    protected boolean viewInitialized = false;
    private String actionSource = "";

    /** The page of the view's search, fetched here; used by SearchRunnable off the UI thread. */
    public static String getSearchPage(CardExternalSearchView view) {
        return view.getSearchPage();
    }

    /**
     * Delegates to the private parser; the scan stops once links holds at least limit pairs, or
     * earlier when the page runs out of blocks.
     */
    public static void extractLinks(CardExternalSearchView view, String page, List<Pair<String, String>> links, int limit) {
        view.extractLinks(page, links, limit);
    }

    /** Shows the parsed links of the view's search; used by SearchRunnable. */
    public static void bindSearchLinks(CardExternalSearchView view, List<Pair<String, String>> links) {
        view.bindSearchLinks(links);
    }

    /**
     * Returns the item last passed to setItemData, or null before the first call.
     */
    public static SearchCardItem getItemData(CardExternalSearchView view) {
        return view.itemData;
    }

    public CardExternalSearchView(Context context) {
        // Goes through the two-argument constructor, so the layout is inflated once here too.
        this(context, null);
    }

    /**
     * The three-argument LinearLayout constructor only exists from API 11, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CardExternalSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyLayout(context);
    }

    public CardExternalSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyLayout(context);
    }

    public int defaultLimit = 26;

    /**
     * The night flag is read once at construction, so a view built in day mode keeps the day
     * layout even if the app switches later.
     */
    private void applyLayout(Context context) {
        nightMode = HipuApplication.getInstance().nightMode;
        if (nightMode) {
            LayoutInflater.from(context).inflate(R.layout.card_external_search_nt,
                    this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.card_external_search,
                    this);
        }
    }

    /**
     * The item must be a SearchCardItem or the cast throws. initViews has to come first because
     * bindData writes into the views it looks up.
     */
    public void setItemData(NewsItem item) {

        itemData = (SearchCardItem) item;
        initViews();
        bindData();

    }

    /**
     * Everything here runs only on the first call. The log fields and actionSource come from the
     * first item, so a later setItemData with another item keeps the first item's values in the
     * title listener and sends no new 3098 report.
     */
    private void initViews() {
        if (!viewInitialized) {
            titleLine = findViewById(R.id.title_line);
            titleBar = findViewById(R.id.external_title);
            titleView = (TextView) findViewById(R.id.title);
            // Title text uses the scaled size of the app font size minus 3.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, HipuApplication
                    .getInstance().getScaledTextSize(HipuApplication.getInstance().getFontSize() - 3));

            searchIcon = (YdNetworkImageView) findViewById(R.id.imv_search_icon);

            firstItem = findViewById(R.id.external_1);
            // All three rows start hidden; only bindSearchLinks makes them visible.
            firstItem.setVisibility(View.GONE);
            secondItem = findViewById(R.id.external_2);
            secondItem.setVisibility(View.GONE);
            thirdItem = findViewById(R.id.external_3);
            thirdItem.setVisibility(View.GONE);

            final ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(itemData.logMeta)) {
                values.put("logmeta", itemData.logMeta);
            }
            if (!TextUtils.isEmpty(itemData.impId)) {
                values.put("impid", itemData.impId);
            }
            values.put("itemid",
                    itemData.id);
            titleBar.setOnClickListener(new TitleClickListener(this, values));
            // Inside a ContentListActivity the card counts as reached from search; in any other
            // context it counts as reached from a channel.
            if (this.getContext() instanceof ContentListActivity) {
                actionSource = "fromSearch";
            } else {
                actionSource = "fromChannel";
            }
            // actionSrc is added only after the title listener has received this values object.
            // The 3098 report carries logmeta and impid when set, plus itemid and actionSrc.
            values.put("actionSrc", actionSource);
            StatsReporter.report(
                    3098, values);
            viewInitialized = true;
        }
    }

    boolean nightMode = false;
    /**
     * One runnable, built with this view, is shared by every thread that bindData starts.
     */
    private Runnable searchRunnable = new SearchRunnable(this);


    // Reports where the result links redirect to, without following them
    public class RedirectResolveTask extends
            AsyncTask<String, Void, Void> {

        /**
         * params[0] is the page text; an empty or null page reports nothing. Integer.MAX_VALUE
         * lets the parser run until the page has no more markers.
         */
        @Override
        protected Void doInBackground(String... params) {
            String searchPage = params[0];
            if (!TextUtils.isEmpty(searchPage)) {
                List<Pair<String, String>> searchLinks = new ArrayList<Pair<String, String>>();
                extractLinks(searchPage, searchLinks,
                        Integer.MAX_VALUE);
                ContentValues values = new ContentValues();
                try {
                    int index = 0;
                    for (int i = 0; i < searchLinks.size(); i++) {
                        URL url = new URL(searchLinks.get(i).second);
                        HttpURLConnection con = (HttpURLConnection) url
                                .openConnection();
                        con.addRequestProperty("Accept-Encoding", "utf-8");
                        // Redirects are turned off so the Location header of the first response
                        // can be read; getHeaderField is what makes the request.
                        con.setInstanceFollowRedirects(false);
                        String header = con.getHeaderField("Location");
                        con.disconnect();
                        // Only links that answer with a Location get a key, and keys stay
                        // consecutive: if the second of three links has none, the other two are
                        // stored as item_0 and item_1.
                        if (!TextUtils.isEmpty(header)) {
                            String itemKey = "item_" + index;
                            values.put(itemKey, header);
                            index++;
                        }

                    }
                    values.put("actionSrc",
                            actionSource);
                    // Any exception, such as a malformed URL or a failed connection, skips the
                    // whole 3031 report, including redirects already read.
                    StatsReporter.report(
                            3031, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }


    private List<Pair<String, String>> searchLinks;

    /**
     * Title, color and icon are set only when present, so empty fields leave whatever the view
     * showed before.
     */
    private void bindData() {

        if (!TextUtils.isEmpty(itemData.display.title)) {
            titleView.setText(itemData.display.title);
        }
        if (!TextUtils.isEmpty(itemData.display.titleColor)) {
            int color = ColorParser.parseColor(itemData.display.titleColor);
            titleView.setTextColor(color);
        }
        if (!TextUtils.isEmpty(itemData.display.iconUrl)) {
            searchIcon.setDefaultImageResId(R.drawable.card_search);
            searchIcon.setImageUrl(itemData.display.iconUrl, 0, true);
        }

        // Links already held are bound at once; otherwise a new thread is started on every call
        // while searchLinks stays null.
        if (searchLinks != null) {
            bindSearchLinks(searchLinks);
        } else {
            Thread t = new Thread(searchRunnable);
            t.start();
        }

    }

    /**
     * Null lists are ignored. Rows fill by index, so links past the third are dropped. A row is
     * never hidden here: with fewer links, a row keeps the state it had from initViews or from an
     * earlier bind.
     */
    private void bindSearchLinks(List<Pair<String, String>> searchLinks) {
        if (searchLinks != null) {

            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(itemData.logMeta)) {
                values.put("logmeta", itemData.logMeta);
            }
            if (!TextUtils.isEmpty(itemData.impId)) {
							values.put("impid", itemData.impId);
						 }
            values.put("itemid",
                    itemData.id);
            // The divider under the title shows only when there is at least one link. Each row's
            // own divider (line_1, line_2) shows only when the next row has a link. With two
            // links, titleLine and line_1 show and line_2 is hidden.
            if (searchLinks.size() > 0) {
                firstItem.setVisibility(View.VISIBLE);
                Pair<String, String> firstPair = searchLinks.get(0);

                TextView textView1 = (TextView) firstItem
                        .findViewById(R.id.title_1);
                textView1.setText(firstPair.first);
                // Link rows use the raw app font size, not the scaled size the title uses.
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, HipuApplication
                        .getInstance().getFontSize());
                firstItem
                        .setOnClickListener(new FirstItemClickListener(this, firstPair, values));
                titleLine.setVisibility(View.VISIBLE);
            } else {
                titleLine.setVisibility(View.GONE);
            }

            if (searchLinks.size() > 1) {
                secondItem.setVisibility(View.VISIBLE);
                Pair<String, String> secondPair = searchLinks.get(1);
                TextView textView2 = (TextView) secondItem
                        .findViewById(R.id.title_2);
                textView2.setText(secondPair.first);
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, HipuApplication
                        .getInstance().getFontSize());
                secondItem.setOnClickListener(new SecondItemClickListener(this, secondPair, values));
                firstItem.findViewById(R.id.line_1)
                        .setVisibility(View.VISIBLE);
            } else {
                firstItem.findViewById(R.id.line_1)
                        .setVisibility(View.GONE);
            }

            if (searchLinks.size() > 2) {
                thirdItem.setVisibility(View.VISIBLE);
                Pair<String, String> thirdPair = searchLinks.get(2);
                TextView textView3 = (TextView) thirdItem
                        .findViewById(R.id.title_3);
                textView3.setText(thirdPair.first);
                textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, HipuApplication
                        .getInstance().getFontSize());
                thirdItem.setOnClickListener(new ThirdItemClickListener(this, thirdPair));
                secondItem.findViewById(R.id.line_2)
                        .setVisibility(View.VISIBLE);
            } else {
                secondItem.findViewById(R.id.line_2)
                        .setVisibility(View.GONE);
            }
        }
    }

    // Collects title/url pairs from the "data-tools" JSON blocks of the page
    private void extractLinks(String searchPage, List<Pair<String, String>> searchLinks, int limit) {

        // The scan resumes at the last '}' found, so each marker is read once. For
        // data-tools='{"title":"A","url":"u"}' the pair (A, u) is added; a block lacking a title
        // or url adds nothing. The limit is checked only after a block, so at least one block is
        // read even when limit is zero.
        int posOfLastRightBrace = 0;
        do {
            int posOfMarker = searchPage.indexOf("data-tools=", posOfLastRightBrace);
            if (posOfMarker < 0) {
                break;
            } else {
                // The block runs from the first '{' to the first '}' after the marker. A nested
                // object would be cut short, fail to parse and be skipped, as would a block with
                // its '}' before its '{'. A marker with no '}' after it ends the scan.
                int posOfLeftBrace = searchPage.indexOf("{", posOfMarker);
                posOfLastRightBrace = searchPage.indexOf("}", posOfMarker);
                if (posOfLastRightBrace < 0) {
                    break;
                }
                try {
                    // If no '{' follows the marker, posOfLeftBrace is -1 and substring throws; the
                    // catch below skips that block.
                    String data = searchPage.substring(posOfLeftBrace, posOfLastRightBrace + 1);
                    JSONObject object = new JSONObject(data);
                    String title = object.optString("title");
                    String url = object.optString("url");
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                        Pair<String, String> pair = new Pair<String, String>(
                                title, url);
                        searchLinks.add(pair);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } while (searchLinks.size() < limit);
    }

    /**
     * Fetches itemData.searchUrl with a desktop browser User-Agent and returns the whole body
     * decoded as UTF-8, read 2048 chars at a time. Any failure prints the exception and returns
     * null. Once the input stream is opened, it is closed in every case.
     */
    private String getSearchPage() {
        InputStream is = null;
        try {
            URL url = new URL(itemData.searchUrl);
            HttpURLConnection con;

            con = (HttpURLConnection) url.openConnection();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                // System.setProperty is process-wide, so on those old releases this turns off
                // keep-alive for every HttpURLConnection in the app.
                System.setProperty("http.keepAlive", "false");
            }
            con.addRequestProperty("Accept-Encoding", "utf-8");
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");

            is = new BufferedInputStream(con.getInputStream());

            StringBuilder contents = new StringBuilder();
            Reader reader = new InputStreamReader(is, "UTF-8");
            char[] buffer = new char[2048];
            int numRead = 0;
            while ((numRead = reader.read(buffer)) > -1) {
                contents.append(buffer, 0, numRead);
            }
            return contents.toString();

        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


}
