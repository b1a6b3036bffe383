/*
 * Shows a news feed in a pull-to-refresh list. It picks a data source from a type and a Bundle,
 * flattens the loaded articles and cards into typed rows for an adapter, and binds plain article
 * rows into recycled views. It can keep a sticky date header pinned over the list, and it opens
 * detail, web and share screens while recording tracking events. Calls run in this order:
 * setParams creates the adapter once, builds the source through the factory and attaches this view
 * as its listener. The source then reports back through onDataLoadComplete, which notifies the
 * adapter. The helper listener, adapter and task classes reach private state through the static
 * accessors. Shared state includes dataSource, itemList, the sticky header view and the open
 * popups. Attach resumes the source; detach and destroy pause it or cut its callbacks.
 */
package com.wellatro.slim.ui.widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellatro.news.HipuApplication;
import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.content.JokeActivity;
import com.wellatro.news.ui.content.NewsActivity;
import com.wellatro.slim.ui.share.ShareAppActivity;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;

import unnamed.NewsItemClickListener;
import unnamed.SlideOutAnimationListener;
import unnamed.ScrollToPositionTask;
import unnamed.FeedbackClickListener;
import unnamed.MoreClickListener;
import unnamed.ListDataCallbackImpl;
import unnamed.PopupDismissHandler;
import unnamed.LikeClickListener;
import unnamed.UnlikeClickListener;
import unnamed.RefreshListener;
import unnamed.ListScrollListener;
import unnamed.DateDividerListener;
import unnamed.FeedbackViewHolder;
import unnamed.NewsListAdapter;
import unnamed.ListStatusListener;
import unnamed.NewsItemViewHolder;
import unnamed.DateDividerViewHolder;
import unnamed.Logger;
import unnamed.AppConfig;
import unnamed.TimeFormatUtils;
import unnamed.DrawableIds;
import unnamed.StyleableIds;
import unnamed.ReadTracker;
import unnamed.ShareTracker;
import unnamed.AppSettings;
import unnamed.NewsListItem;
import unnamed.NewsArticle;
import unnamed.HashedString;
import unnamed.SectionInfo;
import unnamed.MentionTag;
import unnamed.AdInfo;
import unnamed.CardGroup;
import unnamed.NewsCard;
import unnamed.SlideCard;
import unnamed.CardItem;
import unnamed.TopicCard;
import unnamed.ColumnCard;
import unnamed.ReadHistory;
import unnamed.ImageLoader;
import unnamed.EventTracker;
import unnamed.SourceNames;
import unnamed.ListLifecycleListener;
import unnamed.ListDataCallback;
import unnamed.NewsDataSource;
import unnamed.NewsListDataListener;
import unnamed.DataSourceFactory;

public class NewsListView extends PullToRefreshListView implements NewsListDataListener {
    /**
     * The tag for log lines, also handed out by getLogTag so helper classes log under the same
     * name.
     */
    private static final String TAG = NewsListView.class.getSimpleName();
    /**
     * The sticky date header. It is inflated only when hasStickyDateHeader is set and is never
     * added as a child. This view measures it in onMeasure, places it in onLayout and draws it on
     * top in dispatchDraw.
     */
    public View displayedDateView = null;
    private NewsListAdapter adapter;
    public boolean nightMode = false;
    public boolean destroyed = false;
    /**
     * Set from styled attribute index 0 by the attribute constructor, and forced off below API 11.
     */
    public boolean hasStickyDateHeader = false;
    public View placeholderView = null;
    public TextView loadingText = null;
    /**
     * The feedback panel that is currently expanded. hideFeedbackPanel collapses it, resets its
     * toggle icon and clears this field.
     */
    public View openFeedbackView = null;
    /**
     * setParams turns this off for source type 15.
     */
    public boolean refreshEnabled = true;
    /**
     * These listener objects are shared by every row. Each one is given this view so it can call
     * back through the static accessors.
     */
    AdapterView.OnItemClickListener itemClickListener = new NewsItemClickListener(this);
    public View.OnClickListener feedbackClickListener = new FeedbackClickListener(this);
    public View.OnClickListener moreClickListener = new MoreClickListener(this);
    boolean listEnabled = true;
    /**
     * Both popups are dismissed and cleared by dismissPopups, which runs on destroy and on detach.
     */
    public PopupWindow mainPopup = null;
    public PopupWindow subPopup = null;
    public String selectedDocId = null;
    public String scrollAction = "ignore";
    public View.OnClickListener unlikeClickListener = new UnlikeClickListener(this);
    /**
     * Passed to each ReadTracker created in toggleLike, so tracking results come back through this
     * view.
     */
    public ListDataCallback dataListener = new ListDataCallbackImpl(this);
    PopupWindow.OnDismissListener dismissListener = new PopupDismissHandler(this);
    View.OnClickListener likeClickListener = new LikeClickListener(this);
    private boolean initialized = false;
    private String sourceName = null;
    private String wordId = null;
    /**
     * While true, images that are not already cached get a placeholder drawable instead of a load.
     * setParams resets it to false, and helpers set it through setImageLoadPending.
     */
    private boolean imageLoadPending = false;
    View contentView = null;
    /**
     * Display density, read in initAdapter. It converts dp values to pixels, for example the 15dp
     * time padding and the width budget in buildSummaryText.
     */
    float density = 1.0F;
    /**
     * Set by selectPosition after clamping to the adapter count. It is read back through
     * getSelectedPosition.
     */
    private int selectedPosition = -1;
    private int scrollOffset = 0;
    private int lastPosition = -1;
    /**
     * The top of the first visible divider row as of the previous updateStickyHeader pass, or -1
     * before the first pass. An unchanged top lets that pass reuse headerOffset.
     */
    int lastHeaderTop = -1;
    private String channelId;
    private Bundle params = null;
    private DateDividerListener dateDividerListener = null;
    private ListStatusListener statusListener = null;
    WindowManager windowManager = null;
    /**
     * Integer.MIN_VALUE means "not set yet". For headerOffset it forces the first setHeaderOffset
     * call to apply. For width and height it lets measureHeader capture the header size once.
     */
    int headerOffset = Integer.MIN_VALUE;
    int headerWidth = Integer.MIN_VALUE;
    int headerHeight = Integer.MIN_VALUE;
    /**
     * The header text that updateDateDivider last replaced.
     */
    String lastHeaderText = null;
    boolean showRoleTip = false;
    private NewsDataSource dataSource = null;
    private boolean favorite;
    private boolean searchMode;
    String channelName = null;
    private int sourceType = -1;
    /**
     * Holds WeakReferences, so registered lifecycle listeners can still be garbage collected.
     * destroy walks the list and clears the data callback of each listener that is still alive.
     */
    private LinkedList weakListeners = new LinkedList();
    /**
     * Stays at 480 until initAdapter reads the display metrics. Widths under 481 shrink the text
     * sizes in bindNewsItem.
     */
    int screenWidth = 480;
    private String keywords = null;
    /**
     * The rows currently shown, installed through setItemList. updateStickyHeader reads it to see
     * whether any rows exist, and onCommentClicked searches it.
     */
    private ArrayList itemList = new ArrayList();
    /**
     * Becomes true the first time setParams runs, so initAdapter runs only once per view.
     * showNewDataHint also checks it.
     */
    private boolean dataLoaded = false;

    /**
     * Only the AttributeSet constructor reads the sticky header attribute. This one and the Mode
     * constructors leave hasStickyDateHeader false.
     */
    public NewsListView(Context context) {
        super(context);
    }

    public NewsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the returned array is the sticky header flag.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.wellatro_attr, 0, 0);

        try {
            // Below API 11 the attribute is ignored and the header stays off.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                hasStickyDateHeader = false;
            } else {
                hasStickyDateHeader = ta.getBoolean(0, false);
            }
        } finally {
            // Recycling in finally returns the TypedArray even when reading the attribute throws.
            ta.recycle();
        }

    }

    public NewsListView(Context context, Mode mode) {
        super(context, mode);
    }

    public NewsListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    // Accessors used by the list's listeners, adapter and tasks.

    public static int setScrollOffset(NewsListView view, int offset) {
        // Returns the assigned value so a caller can use the assignment as an expression. The
        // other setter accessors below do the same.
        view.scrollOffset = offset;
        return offset;
    }

    public static int resolveDrawableId(NewsListView view, String fileName) {
        return view.getDrawableId(fileName);
    }

    public static FeedbackViewHolder newFeedbackHolder(NewsListView view, View convertView) {
        return view.createFeedbackHolder(convertView);
    }

    public static ArrayList setItemList(NewsListView view, ArrayList list) {
        view.itemList = list;
        return list;
    }

    public static void closeFeedbackPanel(NewsListView view) {
        view.hideFeedbackPanel();
    }

    public static void bindItem(NewsListView view, int position, View itemView, NewsListItem item, boolean showHeader) {
        view.bindNewsItem(position, itemView, item, showHeader);
    }

    public static void refreshUnlikeIcon(NewsListView view, FeedbackViewHolder holder) {
        view.setUnlikeIcon(holder);
    }

    public static void refreshLikeIcon(NewsListView view, FeedbackViewHolder holder, boolean liked) {
        view.setLikeIcon(holder, liked);
    }

    public static void startIntent(NewsListView view, Intent intent) {
        view.startIntentWithTransition(intent);
    }

    public static void removeItemAnimated(NewsListView view, View itemView, int position) {
        view.slideOutView(itemView, position);
    }

    public static void refreshFeedbackIcon(NewsListView view, ImageView icon, boolean collapsed) {
        view.setFeedbackIcon(icon, collapsed);
    }

    public static void refreshSmallLikeIcon(NewsListView view, TextView label, boolean liked) {
        view.setSmallLikeIcon(label, liked);
    }

    public static void changeDateDivider(NewsListView view, String text, String description) {
        view.updateDateDivider(text, description);
    }

    public static void openNews(NewsListView view, NewsListItem item, boolean refineView) {
        view.openNewsDetail(item, refineView);
    }

    public static void openJoke(NewsListView view, NewsListItem item, boolean scrollToComment, boolean refineView) {
        view.openJokeDetail(item, scrollToComment, refineView);
    }

    public static void likeArticle(NewsListView view, NewsArticle data) {
        view.toggleLike(data);
    }

    public static boolean setDataLoaded(NewsListView view, boolean loaded) {
        view.dataLoaded = loaded;
        return loaded;
    }

    public static ArrayList getItemList(NewsListView view) {
        return view.itemList;
    }

    public static void selectItem(NewsListView view, int position) {
        view.selectAdapterItem(position);
    }

    public static void refreshTitleColor(NewsListView view, TextView title, boolean isRead) {
        view.setTitleColor(title, isRead);
    }

    public static void openUrl(NewsListView view, String url) {
        view.openWebPage(url);
    }

    public static void handleCommentClick(NewsListView view, NewsArticle data) {
        view.onCommentClicked(data);
    }

    public static boolean setImageLoadPending(NewsListView view, boolean pending) {
        view.imageLoadPending = pending;
        return pending;
    }

    public static ListStatusListener getStatusListener(NewsListView view) {
        return view.statusListener;
    }

    public static void refreshJokeLikeIcon(NewsListView view, TextView label, boolean liked) {
        view.setJokeLikeIcon(label, liked);
    }

    public static void handleShareClick(NewsListView view, NewsArticle data) {
        view.onShareClicked(data);
    }

    public static NewsDataSource getDataSource(NewsListView view) {
        return view.dataSource;
    }

    public static NewsListAdapter getAdapter(NewsListView view) {
        return view.adapter;
    }

    /**
     * The only accessor that needs no instance.
     */
    public static String getLogTag() {
        return TAG;
    }

    public static String getChannelId(NewsListView view) {
        return view.channelId;
    }

    public static int getSourceType(NewsListView view) {
        return view.sourceType;
    }

    public static void syncStickyHeader(NewsListView view) {
        view.updateStickyHeader();
    }

    public static int getScrollOffset(NewsListView view) {
        return view.scrollOffset;
    }

    public static int getSelectedPosition(NewsListView view) {
        return view.selectedPosition;
    }

    public static boolean isImageLoadPending(NewsListView view) {
        return view.imageLoadPending;
    }

    /**
     * Turns the loaded articles into list rows, optionally with date dividers
     * and a trailing footer row.
     */
    public static ArrayList buildItemList(LinkedList articles, boolean withDates, boolean withFooter) {
        // The application context is used because this method is static and has no view to ask.
        Context context = HipuApplication.getInstance().getApplicationContext();
        ArrayList items = new ArrayList();
        if (articles != null) {
            // position counts source articles, including ones that produce no row, and each row
            // stores the position of the article it came from. index counts emitted rows. With
            // dates it starts at 1 because slot 0 is kept for the first divider, which is inserted
            // after the loop.
            int position = 0;
            int index = withDates ? 1 : 0;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // Once cleared, addDividers stays false, so no later day gets a divider.
            boolean addDividers = true;
            NewsListItem firstDivider = null;
            String dayLabel = "";
            String dateText = "";
            // The last day that parsed. A divider is considered only when an article's day differs
            // from it.
            String lastDate = null;
            boolean topicAdded = false;
            for (NewsArticle article : (LinkedList<NewsArticle>) articles) {
                if (withDates) {
                    String date = article.date;
                    if (date != null) {
                        // Keeps only the text before the first space, so a value with a day and a
                        // time compares by day alone.
                        int space = date.indexOf(" ");
                        if (space != -1) {
                            date = date.substring(0, space);
                        }
                        if (lastDate == null || !lastDate.equals(date)) {
                            try {
                                // A parse failure sets date to "". dateText and dayLabel then keep
                                // their previous values, and lastDate is not updated.
                                calendar.setTime(format.parse(date));
                            } catch (Exception e) {
                                date = "";
                            }
                            if (!"".equals(date)) {
                                dateText = date.replace('-', '.') + " " + TimeFormatUtils.getWeekday(calendar);
                                dayLabel = formatDateLabel(calendar);
                                lastDate = date;
                            }
                            // The first dated article creates the header divider but does not add
                            // it to the rows yet.
                            if (firstDivider == null) {
                                // Dividers only follow a first section dated today.
                                if (!context.getString(com.wellatro.slim.R.string.date_today).equals(dayLabel)) {
                                    addDividers = false;
                                }
                                firstDivider = new NewsListItem(9, dayLabel, null, -1);
                                firstDivider.dateText = dateText;
                                firstDivider.dayLabel = dayLabel;
                            } else if (addDividers && !"".equals(date)) {
                                // A day that is neither today nor yesterday still gets this
                                // divider, but it stops all later ones. At most one older-day
                                // divider follows today and yesterday.
                                if ("".equals(dayLabel)) {
                                    addDividers = false;
                                }
                                NewsListItem divider = new NewsListItem(9, dayLabel, null, -1);
                                divider.dateText = dateText;
                                divider.dayLabel = dayLabel;
                                divider.index = index;
                                index++;
                                items.add(divider);
                            }
                        }
                    }
                }
                // Card type 0 is a plain article.
                if (article.cardType == 0) {
                    // In compact mode, display type 2 becomes 3 when there are at least three
                    // image URLs, otherwise 1. This changes the article object itself, so the
                    // change persists.
                    if (article.displayType == 2 && HipuApplication.getInstance().isCompactMode()) {
                        if (article.imageUrls != null && article.imageUrls.size() >= 3) {
                            article.displayType = 3;
                        } else {
                            article.displayType = 1;
                        }
                    }
                    NewsListItem item;
                    // Display type 10 becomes a row of type 14; every other plain article becomes
                    // type 0.
                    if (article.displayType == 10) {
                        item = new NewsListItem(14, null, article, position);
                    } else {
                        item = new NewsListItem(0, null, article, position);
                    }
                    item.dateText = dateText;
                    item.dayLabel = dayLabel;
                    item.index = index;
                    index++;
                    items.add(item);
                } else if (article.cardType == 2) {
                    NewsCard card = article.card;
                    if (card instanceof ColumnCard) {
                        ColumnCard column = (ColumnCard) article.card;
                        LinkedList children = column.getItems();
                        if (children != null) {
                            int childIndex = 0;
                            for (NewsArticle child : (LinkedList<NewsArticle>) children) {
                                if (child.displayType > 1) {
                                    child.displayType = 1;
                                }
                                NewsListItem item = new NewsListItem(2, card.title, child, card, position, childIndex);
                                item.index = index;
                                item.dateText = dateText;
                                item.dayLabel = dayLabel;
                                items.add(item);
                                childIndex++;
                                index++;
                            }
                            // A "more" row of type 3 follows only when the card has children and a
                            // non-empty more label.
                            if (children.size() > 0 && !TextUtils.isEmpty(column.moreLabel)) {
                                SectionInfo more = new SectionInfo();
                                more.label = column.moreLabel;
                                more.id = column.moreId;
                                more.title = column.moreTitle;
                                NewsListItem item = new NewsListItem(3, more.title, more, position);
                                item.index = index;
                                item.dateText = dateText;
                                item.dayLabel = dayLabel;
                                index++;
                                items.add(item);
                            }
                        }
                    }
                } else if (article.cardType == 1) {
                    NewsCard card = article.card;
                    if (card instanceof SlideCard) {
                        SlideCard slide = (SlideCard) article.card;
                        LinkedList children = slide.getItems();
                        if (children != null) {
                            int childIndex = 0;
                            for (SectionInfo section : (LinkedList<SectionInfo>) children) {
                                NewsListItem item = new NewsListItem(1, card.title, section, card, position, childIndex);
                                item.dateText = dateText;
                                item.dayLabel = dayLabel;
                                item.index = index;
                                // Sections whose id is already in the channel store are skipped.
                                // childIndex still advances, so it keeps the section's place in
                                // the card even when earlier sections were dropped.
                                if (!AppSettings.getInstance().getChannelStore().contains(section.id)) {
                                    index++;
                                    items.add(item);
                                }
                                childIndex++;
                            }
                            // A type 4 "more" row is added when the card has sections and hasMore
                            // is set, even if every section was skipped.
                            if (children.size() > 0 && slide.hasMore) {
                                NewsListItem item = new NewsListItem(4, slide.moreText, null, position);
                                item.dateText = dateText;
                                item.dayLabel = dayLabel;
                                item.index = index;
                                index++;
                                items.add(item);
                            }
                        }
                    }
                } else if (article.cardType == 7) {
                    if (AppConfig.isPicModeEnabled()) {
                        NewsCard card = article.card;
                        if (card instanceof AdInfo) {
                            NewsListItem item;
                            if (((AdInfo) card).adStyle == 5) {
                                item = new NewsListItem(8, "AD", article, position);
                            } else {
                                item = new NewsListItem(7, "AD", article, position);
                            }
                            item.dateText = dateText;
                            item.dayLabel = dayLabel;
                            item.index = index;
                            index++;
                            items.add(item);
                        }
                    }
                } else if (article.cardType == 5) {
                    NewsCard card = article.card;
                    if (card instanceof TopicCard) {
                        // Only the first topic card of the list is shown.
                        if (topicAdded) {
                            // The increment here is needed because continue skips the increment at
                            // the end of the loop. Without it every later article's position would
                            // be off by one.
                            position++;
                            continue;
                        }
                        topicAdded = true;
                        TopicCard topic = (TopicCard) article.card;
                        LinkedList children = topic.getItems();
                        if (children != null) {
                            for (CardItem child : (LinkedList<CardItem>) children) {
                                // Every row of a topic card gets child index 0.
                                NewsListItem item = new NewsListItem(5, card.title, child, card, position, 0);
                                item.dateText = dateText;
                                item.dayLabel = dayLabel;
                                item.index = index;
                                items.add(item);
                                index++;
                            }
                            if (children.size() > 0 && !TextUtils.isEmpty(topic.moreLabel)) {
                                SectionInfo more = new SectionInfo();
                                more.label = topic.moreLabel;
                                more.id = topic.moreId;
                                more.title = topic.moreTitle;
                                NewsListItem item = new NewsListItem(3, more.title, more, position);
                                item.dateText = dateText;
                                item.dayLabel = dayLabel;
                                item.index = index;
                                index++;
                                items.add(item);
                            }
                        }
                    }
                } else if (article.cardType == 6 && article.card instanceof CardGroup) {
                    LinkedList children = ((CardGroup) article.card).getItems();
                    if (children != null) {
                        NewsListItem item = new NewsListItem(6, "", children, position);
                        item.dateText = dateText;
                        item.dayLabel = dayLabel;
                        item.index = index;
                        index++;
                        items.add(item);
                    }
                } else if (article.cardData != null) {
                    // A card with a view of its own (cardWidgets) is one row, whose data is the card's.
                    NewsListItem item = new NewsListItem(15, "", article.cardData, position);
                    item.dateText = dateText;
                    item.dayLabel = dayLabel;
                    item.index = index;
                    index++;
                    items.add(item);
                }
                // Runs once per article, whether it produced zero, one or many rows.
                position++;
            }
            // The header divider goes to the front with index 0, matching the slot kept free when
            // index started at 1.
            if (withDates && firstDivider != null) {
                firstDivider.index = 0;
                items.add(0, firstDivider);
            }
            if (withFooter) {
                // The footer is always the last row and has position -1.
                NewsListItem footer = new NewsListItem(13, "", null, -1);
                index++;
                items.add(footer);
            }
        }
        // A null article list gives an empty list, with no footer even when withFooter is set.
        return items;
    }

    /**
     * Listeners whose references were already cleared are skipped. Their entries stay in the list.
     */
    public void destroy() {
        Iterator iterator = weakListeners.iterator();

        while (iterator.hasNext()) {
            Reference ref = (Reference) iterator.next();
            ListLifecycleListener listener = (ListLifecycleListener) ref.get();
            if (listener != null) {
                listener.setDataCallback(null);
            }
        }

        // onDetachedFromWindow also sets this flag, and nothing in this view clears it.
        destroyed = true;
        dismissPopups();
    }

    public void dismissPopups() {
        if (mainPopup != null) {
            mainPopup.dismiss();
            mainPopup = null;
        }

        if (subPopup != null) {
            subPopup.dismiss();
            subPopup = null;
        }

    }

    public void setDateDividerChangeListener(DateDividerListener listener) {
        dateDividerListener = listener;
    }

    public boolean hasStickyDateHeader() {
        return hasStickyDateHeader;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The header is drawn after the children so it appears on top of the rows.
        super.dispatchDraw(canvas);
        // The header is hidden while a refresh is shown, so it is only drawn when
        // it is not GONE.
        if (displayedDateView != null && displayedDateView.getVisibility() != View.GONE) {
            drawChild(canvas, displayedDateView, 0L);
        }

    }

    public int getCurrentCount() {
        // Returns 0 when there is no source yet or the source has no item list.
        return dataSource != null && dataSource.getItems() != null ? dataSource.getItems().size() : 0;
    }

    public LinkedList getNewsList() {
        return dataSource != null ? dataSource.getItems() : null;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // In search mode the pull gesture never starts, so users cannot pull to refresh.
        return searchMode ? false : super.isReadyForPullStart();
    }

    @Override
    public void onAttachedToWindow() {
        // Resumes the source that setParams attached, if there is one.
        super.onAttachedToWindow();
        if (dataSource != null) {
            dataSource.resume();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // Popups are dismissed before the view leaves the window. The source is paused rather than
        // released, so a later attach can resume it.
        dismissPopups();
        destroyed = true;
        if (dataSource != null) {
            dataSource.pause();
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits at its top margin. Below API 11 setHeaderOffset moves it by changing
        // that margin; from API 11 on the margin stays put and translation moves it.
        super.onLayout(changed, l, t, r, b);
        if (displayedDateView != null) {
            MarginLayoutParams mlp = (MarginLayoutParams) displayedDateView.getLayoutParams();
            int topBorder = mlp.topMargin;
            displayedDateView.layout(0, topBorder, displayedDateView.getMeasuredWidth(), topBorder + displayedDateView.getMeasuredHeight());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is measured after the list so it can take the list's width just measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (displayedDateView != null) {
            measureHeader(displayedDateView);
        }

    }

    @Override
    protected void onRefreshing(boolean doScroll) {
        super.onRefreshing(doScroll);
        if (displayedDateView != null) {
            // The header is hidden while the list shows refresh states. onReset shows
            // it again.
            displayedDateView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
        if (displayedDateView != null) {
            displayedDateView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onReset() {
        // This turns the header back on after a refresh or release.
        super.onReset();
        if (displayedDateView != null) {
            displayedDateView.setVisibility(View.VISIBLE);
        }

    }

    public void setIsFavorite(boolean isFavorite) {
        favorite = isFavorite;
    }

    public void setParams(int type, Bundle bundle) {
        // Each new configuration starts with normal image loading.
        imageLoadPending = false;
        if (bundle != null) {
            // Only this flag is read before the null check; the fields below are read from the
            // bundle directly.
            showRoleTip = bundle.getBoolean("showRoleTip", false);
        }

        // The adapter, listeners and header are created once. Later calls with another type reuse
        // them.
        if (!dataLoaded) {
            dataLoaded = true;
            this.initAdapter();
        }

        // For any type other than 9, the pull, release and refreshing labels of the start header
        // are replaced with fixed strings. Type 9 keeps the library defaults.
        if (type != 9) {
            LoadingLayoutProxy layout = getLoadingLayoutProxy(true, false);
            layout.setReleaseLabel("\u91ca\u653e\u540e\u63a8\u8350\u65b0\u5185\u5bb9");
            layout.setRefreshingLabel("\u6b63\u5728\u52aa\u529b\u8ba1\u7b97\u4e2d...");
            layout.setPullLabel("\u4e0b\u62c9\u63a8\u8350\u65b0\u5185\u5bb9");
        }

        if (loadingText != null) {
            loadingText.setText(com.wellatro.slim.R.string.list_loading);
        }

        // The old source is paused and unhooked before it is dropped, so loads that finish later
        // no longer call back into this view.
        if (dataSource != null) {
            dataSource.pause();
            dataSource.setListener(null);
        }

        dataSource = null;
        // Notifying with no source set lets the adapter drop its old rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        sourceType = type;
        params = bundle;
        // The bundle is read here without a null check, so callers must pass a non-null bundle.
        channelId = bundle.getString("channelid");
        keywords = bundle.getString("keywords");
        wordId = bundle.getString("wordId");
        sourceName = bundle.getString("sourcename");
        channelName = bundle.getString("channelname");
        // The channel name falls back to the source name, then to the keywords. A bundle with only
        // keywords gets its keywords as the name.
        if (channelName == null && sourceName != null) {
            channelName = sourceName;
        }

        if (channelName == null && keywords != null) {
            channelName = keywords;
        }

        dataSource = DataSourceFactory.create(type, bundle);
        // When the factory returns null, the failure is logged and the list stays empty.
        if (dataSource == null) {
            Logger.log(TAG, "get correct data source failed. Close News ListView.");
        } else {
            dataSource.attach(this, null);
            // The status listener's loading flag is set true when the source reports a cache and
            // false otherwise.
            if (dataSource.hasCache()) {
                if (statusListener != null) {
                    statusListener.setLoading(true);
                }
            } else if (statusListener != null) {
                statusListener.setLoading(false);
            }

            if (sourceType == 15) {
                refreshEnabled = false;
            }

        }
    }

    public void setSearchMode(boolean flag) {
        searchMode = flag;
    }

    public void setStatusListener(ListStatusListener listener) {
        statusListener = listener;
    }

    public void addListener(ListLifecycleListener listener) {
        // Only a weak reference is kept, so registering here does not keep the listener alive.
        weakListeners.add(new WeakReference(listener));
    }

    public void refresh(boolean clearImages) {
        // A plain refresh jumps back to the first row first. A refresh that clears images keeps
        // the scroll position.
        if (!clearImages) {
            getRefreshableView().setSelection(0);
        }

        if (dataSource != null && !this.isRefreshing()) {
            // The refreshing state is shown only when no refresh is running and the source accepts
            // the load.
            if (dataSource.load(0, NewsDataSource.MODE_REFRESH, clearImages)) {
                setRefreshing();
            }
        }
    }

    public void removeListener(ListLifecycleListener listener) {
        for (int i = 0; i < weakListeners.size(); ++i) {
            Reference ref = (Reference) weakListeners.get(i);
            // Entries are matched by hashCode. The i-- makes up for the shift after a removal, so
            // the next entry is not skipped.
            if (ref.get() != null && ((ListLifecycleListener) ref.get()).hashCode() == listener.hashCode()) {
                weakListeners.remove(i--);
            }
        }

    }

    private void initAdapter() {

        // Night mode is read once here, and the colors and drawables chosen later depend on it.
        nightMode = HipuApplication.getInstance().nightMode;

        initialized = false;
        ListView list = getRefreshableView();
        DisplayMetrics metrics = HipuApplication.getInstance().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        adapter = new NewsListAdapter(this, getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(itemClickListener);
        // Tapped rows show no selector highlight.
        list.setSelector(new ColorDrawable(Color.TRANSPARENT));
        this.setupListeners();
        // The header view exists only when the sticky header is enabled. Every header method
        // checks for null, so without it they do nothing.
        if (hasStickyDateHeader) {
            this.inflateDateDivider();
        }

    }

    private void setupListeners() {
        // The header text is lighter grey at night and darker grey by day.
        if (nightMode) {
            getLoadingLayoutProxy().setHeaderTextColor(Color.rgb(172, 172, 172));
        } else {
            getLoadingLayoutProxy().setHeaderTextColor(Color.rgb(119, 119, 119));
        }
        setOnRefreshListener(new RefreshListener(this));
        setOnScrollListener(new ListScrollListener(this));
    }

    public void selectPosition(int index) {
        // With a stored return index the index is used as is; otherwise it is moved down one row.
        // Below 0 it clamps to 0. At or past the adapter count it moves back two, never below 0.
        // Example: index 9, no return index, 10 rows gives 10, which becomes 8.
        if (AppSettings.getInstance().returnIndex >= 0) {
            this.selectedPosition = index;
        } else {
            this.selectedPosition = index + 1;
        }

        this.lastPosition = index;
        if (this.selectedPosition < 0) {
            this.selectedPosition = 0;
        }

        if (this.selectedPosition >= adapter.getCount()) {
            this.selectedPosition -= 2;
            if (this.selectedPosition < 0) {
                this.selectedPosition = 0;
            }
        }

        String kw = HipuApplication.getInstance().pendingKeyword;
        // The pending keyword is applied only when returning with an index, and this needs a
        // source to be set.
        if (AppSettings.getInstance().returnIndex >= 0 && kw != null) {
            dataSource.applyKeyword(kw);
            adapter.notifyDataSetChanged();
        }

        // Both values are cleared, so a later call does not apply them again.
        HipuApplication.getInstance().pendingKeyword = null;
        AppSettings.getInstance().returnIndex = -1;
        ListView list = getRefreshableView();
        int first = list.getFirstVisiblePosition();
        int last = list.getLastVisiblePosition();
        // A scroll is posted only when the target is at or beyond either visible edge. Posting
        // runs it after the current layout pass.
        if (this.selectedPosition <= first || this.selectedPosition >= last) {
            list.post(new ScrollToPositionTask(this));
        }

    }

    /**
     * Searches the stored list for an entry whose hash equals data.hashCode() and returns the
     * first match. It returns null when the list is missing or nothing matches. Two different
     * strings with equal hashes would match the same entry.
     */
    private String findStringByHash(String data) {
        LinkedList allItems = AppSettings.getInstance().hashedStrings;
        if (allItems != null) {
            int hash = data.hashCode();
            Iterator i = allItems.iterator();

            while (i.hasNext()) {
                HashedString item = (HashedString) i.next();
                if (item.hash == hash) {
                    return item.value;
                }
            }
        }

        return null;
    }

    @Override
    public void onDataLoadComplete(int action, boolean replace, int msgId) {
        // With no items yet, the footer text goes back to the loading message.
        if ((dataSource.getItems() == null || dataSource.getItems().size() < 1) && loadingText != null) {
            loadingText.setText(com.wellatro.slim.R.string.list_loading);
        }

        // Action 0 broadcasts that loading has ended, clears the refreshing state and, below,
        // shows the new-items hint.
        if (action == 0) {
            Intent i = new Intent("com.wellatro.slim.newslist_loading");
            i.putExtra("loading", false);
            getContext().sendBroadcast(i);
        }

        onRefreshComplete();
        if (statusListener != null) {
            statusListener.setLoading(false);
        }

        // The toast is left out when the data was replaced, when there is no message, and for
        // network errors.
        if (action == 0 && !replace && msgId > 0 && msgId != com.wellatro.slim.R.string.network_error) {
            Toast.makeText(getContext(), msgId, Toast.LENGTH_SHORT).show();
        }

        // Only source type 0 is told about a finished refresh.
        if (action == 0 && sourceType == 0) {
            dataSource.onRefreshed();
        }

        if (action == 0) {
            showNewDataHint();
        }

        // When the data was replaced, the list is hidden while the adapter is notified and shown
        // again afterward. With more than one item the footer text shows finished or loading
        // depending on whether the source has reached its end; otherwise it is blank.
        if (replace && adapter != null) {
            getRefreshableView().setVisibility(View.GONE);
            if (dataSource.getItems() != null && dataSource.getItems().size() > 1) {
                if (dataSource.isEnd()) {
                    if (loadingText != null) {
                        loadingText.setText(com.wellatro.slim.R.string.list_load_finished);
                    }
                } else if (loadingText != null) {
                    loadingText.setText(com.wellatro.slim.R.string.list_loading);
                }
            } else if (loadingText != null) {
                loadingText.setText("");
            }

            adapter.notifyDataSetChanged();
            getRefreshableView().setVisibility(View.VISIBLE);
            // The header is shown again only when there are rows to label.
            if (displayedDateView != null && itemList.size() > 0) {
                displayedDateView.setVisibility(View.VISIBLE);
            }
        }

        // On replacement the status listener learns whether the list is now empty.
        if (replace) {
            LinkedList newItems = dataSource.getItems();
            if (statusListener != null) {
                statusListener.setLoading(false);
                if (newItems != null && newItems.size() >= 1) {
                    statusListener.setEmpty(false);
                } else {
                    statusListener.setEmpty(true);
                }
            }
        }

        // The source is told the load is done only after this view has updated.
        dataSource.onLoadDone();
    }

    private void showNewDataHint() {
        // Source types 13 and 15 never get the hint.
        if (statusListener != null && sourceType != 13 && sourceType != 15) {
            try {
                // With no new items, a message appears only while dataLoaded is false. Hot news
                // (type 4) and search each have their own text, and other types need the network
                // to be available.
                if (dataSource.getNewCount() < 1) {
                    if (!dataLoaded) {
                        if (sourceType == 4) {
                            statusListener.showMessage(getContext().getString(com.wellatro.slim.R.string.hot_no_new_news));
                        } else if (searchMode) {
                            statusListener.showMessage(getContext().getString(com.wellatro.slim.R.string.search_no_new_news));
                        } else if (AppConfig.isNetworkAvailable()) {
                            statusListener.showMessage(getContext().getString(com.wellatro.slim.R.string.no_new_news));
                        }
                    }
                } else if (dataSource.getItems().size() > 0 && ((NewsArticle) dataSource.getItems().get(0)).displayType == 10) {
                    statusListener.showMessage(getContext().getString(com.wellatro.slim.R.string.has_new_jokes, dataSource.getNewCount()));
                } else if (sourceType == 4) {
                    statusListener.showMessage(getContext().getString(com.wellatro.slim.R.string.has_new_hot_news, dataSource.getNewCount()));
                } else {
                    statusListener.showMessage(getContext().getString(com.wellatro.slim.R.string.has_new_news, dataSource.getNewCount()));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Keeps the sticky date header in sync with the first visible date divider.
     */
    private void updateStickyHeader() {
        // Scans the visible rows for the first date divider (type 9). If its top is at or above 0,
        // the header shows that divider's labels with offset 0. If it sits lower, the header is
        // pushed up by min(top - headerHeight, 0) and keeps its text from the first visible plain
        // row. Example with a 40px header: a divider at top 25 gives offset -15, one at top 60
        // gives 0. With no divider on screen the offset is 0.
        ListView list = getRefreshableView();
        int i = 0;
        NewsListItem dividerItem;
        int offset;
        while (true) {
            if (i >= list.getChildCount()) {
                dividerItem = null;
                offset = 0;
                break;
            }
            View child = list.getChildAt(i);
            if (child != null) {
                Object tag = child.getTag();
                if (tag instanceof NewsListItem) {
                    dividerItem = (NewsListItem) tag;
                    if (dividerItem.type == 9) {
                        int top = child.getTop();
                        if (top <= 0) {
                            offset = 0;
                        } else {
                            // When the divider has not moved since the last pass, the previous
                            // offset is reused.
                            offset = top - lastHeaderTop == 0 ? headerOffset : Math.min(top - headerHeight, 0);
                            if (dateDividerListener != null) {
                                dateDividerListener.onDateChanged(dividerItem.dateText);
                            }
                            // Clearing the divider item sends the label lookup to the first
                            // visible row below.
                            dividerItem = null;
                        }
                        lastHeaderTop = top;
                        break;
                    }
                }
            }
            i++;
        }
        if (dividerItem != null) {
            updateDateDivider(dividerItem.dateText, dividerItem.dayLabel);
        } else if (itemList.size() > 0 && list.getChildCount() > 0) {
            View child = list.getChildAt(0);
            if (child != null) {
                Object tag = child.getTag();
                if (tag instanceof NewsListItem) {
                    NewsListItem item = (NewsListItem) tag;
                    // Only a plain article row (type 0) updates the header; other first rows leave
                    // the text as it is.
                    if (item.type == 0) {
                        updateDateDivider(item.dateText, item.dayLabel);
                    }
                }
            }
        }
        setHeaderOffset(offset);
    }

    private void bindNewsItem(int position, View view, NewsListItem item, boolean showHeader) {

        // The holder is cached under its own tag id, while the plain tag holds the row item.
        // findViewById therefore runs once per recycled view.
        NewsItemViewHolder holder = (NewsItemViewHolder) view.getTag(com.wellatro.slim.R.id.channel_news_normal_item);
        int itemType;
        if (holder == null) {
            holder = new NewsItemViewHolder();
            holder.topDivider = view.findViewById(com.wellatro.slim.R.id.topDivider);
            holder.middleDivider = view.findViewById(com.wellatro.slim.R.id.middleDivider);
            holder.headerTitle = (TextView) view.findViewById(com.wellatro.slim.R.id.headerTitle);
            holder.newsImage = (ImageView) view.findViewById(com.wellatro.slim.R.id.news_image);
            holder.title = (TextView) view.findViewById(com.wellatro.slim.R.id.news_title);
            holder.source = (TextView) view.findViewById(com.wellatro.slim.R.id.news_source);
            holder.time = (TextView) view.findViewById(com.wellatro.slim.R.id.news_time);
            holder.largeImage = (ImageView) view.findViewById(com.wellatro.slim.R.id.large_news_image);
            holder.likeCount = (TextView) view.findViewById(com.wellatro.slim.R.id.txtLikeCount);
            holder.hotFlag = (ImageView) view.findViewById(com.wellatro.slim.R.id.hotFlag);
            holder.commentCount = (TextView) view.findViewById(com.wellatro.slim.R.id.txtCommentCount);
            holder.image1 = (ImageView) view.findViewById(com.wellatro.slim.R.id.news_img1);
            holder.image2 = (ImageView) view.findViewById(com.wellatro.slim.R.id.news_img2);
            holder.image3 = (ImageView) view.findViewById(com.wellatro.slim.R.id.news_img3);
            holder.imageRow = view.findViewById(com.wellatro.slim.R.id.imgLine);
            holder.typeTag = (ImageView) view.findViewById(com.wellatro.slim.R.id.type_tag);
            holder.videoTag = (ImageView) view.findViewById(com.wellatro.slim.R.id.video_tag);
            holder.imageFrame = view.findViewById(com.wellatro.slim.R.id.news_image_frame);
            holder.feedback = this.createFeedbackHolder(view);
            // On screens up to 480px wide, text is smaller than the layout defaults.
            if (screenWidth < 481) {
                holder.title.setTextSize(16.5F);
                holder.source.setTextSize(11.0F);
                holder.time.setTextSize(11.0F);
                if (holder.summary != null) {
                    holder.summary.setTextSize(12.5F);
                }

                holder.likeCount.setTextSize(11.0F);
                holder.commentCount.setTextSize(11.0F);
            }

            view.setTag(com.wellatro.slim.R.id.channel_news_normal_item, holder);
        }

        // Rows that are not the first of their group hide the top divider and show the middle one.
        if (showHeader) {
            // In the first two rows the top divider is hidden when the sticky header is on.
            // Without it, only row 0 is hidden.
            if (position < 2) {
                if (hasStickyDateHeader) {
                    holder.topDivider.setVisibility(View.GONE);
                } else if (position == 0) {
                    holder.topDivider.setVisibility(View.GONE);
                } else {
                    holder.topDivider.setVisibility(View.VISIBLE);
                }
            } else {
                holder.topDivider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.topDivider.setVisibility(View.GONE);
            holder.middleDivider.setVisibility(View.VISIBLE);
        }

        NewsArticle article = (NewsArticle) item.data;
        // Display types 4 and 5 get the topics tag.
        if (article.displayType == 4 || article.displayType == 5) {
            holder.typeTag.setVisibility(View.VISIBLE);
            holder.typeTag.setImageResource(com.wellatro.slim.R.drawable.list_tag_topics);
        } else {
            holder.typeTag.setVisibility(View.GONE);
        }

        if (article.displayType == 20) {
            if (item.type == 0) {
                holder.videoTag.setVisibility(View.VISIBLE);
            } else {
                holder.videoTag.setVisibility(View.GONE);
            }
        }

        boolean read = AppSettings.getInstance().isRead(article.docId);
        // A column card row shows the card title only on its first child. parseColor returns -1
        // when a color is missing or does not parse, and -1 is treated as "no color" when falling
        // back. The accent color, or the extended color resource when it is missing, is the last
        // color set.
        if (item.type == 2) {
            if (item.indexInCard == 0) {
                holder.topDivider.setVisibility(View.VISIBLE);
                holder.headerTitle.setVisibility(View.VISIBLE);
                holder.headerTitle.setText(item.title);
                NewsCard card = item.card;
                int color = -1;

                if (card != null && card.titleColor != null) {
                    color = this.parseColor(card.titleColor);
                }

                if (nightMode) {
                    color = Color.rgb(153, 153, 153);
                }

                if (color == -1) {
                    color = Color.rgb(68, 68, 68);
                }

                holder.headerTitle.setTextColor(color);
                color = -1;
                if (card != null && card.accentColor != null) {
                    color = this.parseColor(card.accentColor);
                }

                if (color == -1) {
                    holder.headerTitle.setTextColor(getResources().getColor(com.wellatro.slim.R.color.extended));
                } else {
                    holder.headerTitle.setTextColor(color);
                }
            } else {
                holder.headerTitle.setVisibility(View.GONE);
            }

            // Flag 1 shows the hot tag and flag 2 the recommend tag; other flags hide it.
            if (article.flag == 1) {
                holder.hotFlag.setImageResource(com.wellatro.slim.R.drawable.list_tag_hot);
                holder.hotFlag.setVisibility(View.VISIBLE);
            } else if (article.flag == 2) {
                holder.hotFlag.setImageResource(com.wellatro.slim.R.drawable.list_tag_recommend);
                holder.hotFlag.setVisibility(View.VISIBLE);
            } else {
                holder.hotFlag.setVisibility(View.GONE);
            }
        } else if (TextUtils.isEmpty(article.mentions)) {
            // Rows without mentions hide the header title. Here INVISIBLE rather than GONE keeps
            // the tag's space in the layout.
            holder.headerTitle.setVisibility(View.GONE);
            if (article.flag == 1) {
                holder.hotFlag.setImageResource(com.wellatro.slim.R.drawable.list_tag_hot);
                holder.hotFlag.setVisibility(View.VISIBLE);
            } else if (article.flag == 2) {
                holder.hotFlag.setImageResource(com.wellatro.slim.R.drawable.list_tag_recommend);
                // itemType is reused here as a flag. A read article whose docId maps to a stored
                // value other than "-999" hides the recommend tag; INVISIBLE keeps its space.
                itemType = 0;
                if (read) {
                    String hashValue = this.findStringByHash(article.docId);
                    if (hashValue != null && !hashValue.equals("-999")) {
                        itemType = 1;
                    }
                }

                if (itemType != 0) {
                    holder.hotFlag.setVisibility(View.INVISIBLE);
                } else {
                    holder.hotFlag.setVisibility(View.VISIBLE);
                }
            } else {
                holder.hotFlag.setVisibility(View.INVISIBLE);
            }
        } else {
            // Rows with mentions use the header line for a mention summary in fixed grey, and keep
            // the tag's space empty.
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.headerTitle.setVisibility(View.VISIBLE);
            holder.hotFlag.setVisibility(View.INVISIBLE);
            String summary = this.buildSummaryText(article.mentions);
            holder.headerTitle.setText(summary);
            holder.headerTitle.setTextColor(Color.rgb(153, 153, 153));
        }

        holder.title.setText(article.title);
        // Read articles get a lighter title color; setTitleColor chooses it by night mode.
        this.setTitleColor(holder.title, read);
        holder.source.setText(article.source);
        holder.time.setText(TimeFormatUtils.format(article.date, view.getContext(), AppSettings.getInstance().serverTime));
        // The like count is hidden only when it is below 1 and the user has not liked the article.
        if (article.likeCount < 1 && !article.liked) {
            holder.likeCount.setVisibility(View.GONE);
        } else {
            holder.likeCount.setVisibility(View.VISIBLE);
            holder.likeCount.setText(String.valueOf(article.likeCount));
            this.setSmallLikeIcon(holder.likeCount, article.liked);
        }

        // The comment count appears only above 1, so a single comment shows nothing.
        if (article.commentCount > 1) {
            holder.commentCount.setText(String.valueOf(article.commentCount));
            holder.commentCount.setVisibility(View.VISIBLE);
        } else {
            holder.commentCount.setVisibility(View.GONE);
        }

        if (sourceType != 9 && sourceType != 13 && sourceType != 15) {
            // The toggle carries the holder and the row position, and the panel carries the
            // position and the toggle icon so hideFeedbackPanel can reset it. Like and unlike
            // share likeClickListener and find the row through the holder tag. The panel starts
            // collapsed on every bind.
            holder.feedback.toggleButton.setVisibility(View.VISIBLE);
            holder.feedback.toggleButton.setOnClickListener(feedbackClickListener);
            holder.feedback.toggleButton.setTag(com.wellatro.slim.R.id.feedback, holder.feedback);
            holder.feedback.toggleButton.setTag(com.wellatro.slim.R.id.btnToggle, position);
            this.setFeedbackIcon(holder.feedback.toggleIcon, true);
            holder.feedback.feedbackPanel.setVisibility(View.GONE);
            holder.feedback.likeButton.setOnClickListener(likeClickListener);
            holder.feedback.unlikeButton.setOnClickListener(likeClickListener);
            holder.feedback.feedbackPanel.setTag(position);
            holder.feedback.feedbackPanel.setTag(com.wellatro.slim.R.id.btnToggle, holder.feedback.toggleIcon);
            holder.feedback.likeButton.setTag(holder);
            holder.feedback.unlikeButton.setTag(holder);
        } else {
            // For source types 9, 13 and 15 the feedback controls are hidden. The time gets 15dp
            // right padding instead, for example 30px at density 2.
            holder.feedback.toggleButton.setClickable(false);
            holder.feedback.toggleIcon.setVisibility(View.GONE);
            holder.feedback.divider.setVisibility(View.GONE);
            holder.feedback.feedbackPanel.setVisibility(View.GONE);
            holder.time.setPadding(0, 0, (int) (15.0F * density), 0);
        }

        // itemType now holds the article's display type and selects the image layout.
        itemType = article.displayType;
        if (itemType == 3) {
            // Image mode 0 hides images. Pending loads on the three views are cancelled so a
            // recycled row cannot receive an old article's image.
            if (HipuApplication.getInstance().imageMode == 0) {
                holder.imageRow.setVisibility(View.GONE);
                ImageLoader.getInstance();
                ImageLoader.cancel(holder.image1);
                ImageLoader.getInstance();
                ImageLoader.cancel(holder.image2);
                ImageLoader.getInstance();
                ImageLoader.cancel(holder.image3);
            } else {
                holder.imageRow.setVisibility(View.VISIBLE);
                // The three-image row needs at least three URLs; with fewer it is hidden like
                // image mode 0.
                if (article.imageUrls != null && article.imageUrls.size() >= 3) {
                    this.loadImage(holder.image1, article.imageUrls.get(0), article.docId, 3);
                    this.loadImage(holder.image2, article.imageUrls.get(1), article.docId, 3);
                    this.loadImage(holder.image3, article.imageUrls.get(2), article.docId, 3);
                } else {
                    holder.imageRow.setVisibility(View.GONE);
                    ImageLoader.getInstance();
                    ImageLoader.cancel(holder.image1);
                    ImageLoader.getInstance();
                    ImageLoader.cancel(holder.image2);
                    ImageLoader.getInstance();
                    ImageLoader.cancel(holder.image3);
                }
            }
        } else if (itemType != 2 && itemType != 4) {
            // Display types 1, 5 and 20 use the single thumbnail, hidden when image mode is 0. Any
            // other type hides the frame and cancels its load.
            if (itemType != 1 && itemType != 5 && itemType != 20) {
                ImageLoader.getInstance();
                ImageLoader.cancel(holder.newsImage);
                holder.imageFrame.setVisibility(View.GONE);
            } else if (HipuApplication.getInstance().imageMode == 0) {
                holder.imageFrame.setVisibility(View.GONE);
            } else {
                holder.imageFrame.setVisibility(View.VISIBLE);
                this.loadImageWithPlaceholder(holder.newsImage, article.imageUrl, article.docId, itemType, 3);
            }
        } else if (!AppConfig.isPicModeEnabled()) {
            holder.largeImage.setVisibility(View.GONE);
        } else {
            this.loadImage(holder.largeImage, article.imageUrl, article.docId, 1);
        }

        // Tagging the row with its item lets updateStickyHeader and openDetail read it back from
        // the visible views.
        view.setTag(item);
    }

    private void setUnlikeIcon(FeedbackViewHolder holder) {
        // A null holder is ignored. The icon is chosen only by night mode.
        if (holder != null) {
            if (nightMode) {
                holder.unlikeText.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_bigunlike_nt, 0, 0, 0);
            } else {
                holder.unlikeText.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_bigunlike, 0, 0, 0);
            }
        }

    }

    /**
     * The liked state picks the highlighted icon. Any error while
     * setting the icon is ignored.
     */
    private void setLikeIcon(FeedbackViewHolder holder, boolean liked) {
        try {
            if (liked) {
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_biglike_h, 0, 0, 0);
            } else if (nightMode) {
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_biglike_nt, 0, 0, 0);
            } else {
                holder.likeText.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_biglike, 0, 0, 0);
            }
        } catch (Exception e) {
        }

    }

    /**
     * The like and unlike views are found inside the feedback panel, so the row layout must
     * contain the panel.
     */
    private FeedbackViewHolder createFeedbackHolder(View convertView) {
        FeedbackViewHolder holder = new FeedbackViewHolder();
        holder.feedbackPanel = convertView.findViewById(com.wellatro.slim.R.id.feedback);
        holder.toggleIcon = (ImageView) convertView.findViewById(com.wellatro.slim.R.id.toggleIcon);
        holder.divider = convertView.findViewById(com.wellatro.slim.R.id.divider);
        holder.toggleButton = convertView.findViewById(com.wellatro.slim.R.id.btnToggle);
        holder.divider = convertView.findViewById(com.wellatro.slim.R.id.divider);
        holder.likeText = (TextView) holder.feedbackPanel.findViewById(com.wellatro.slim.R.id.txtLike);
        holder.unlikeText = (TextView) holder.feedbackPanel.findViewById(com.wellatro.slim.R.id.txtUnlike);
        holder.likeButton = holder.feedbackPanel.findViewById(com.wellatro.slim.R.id.btnLike);
        holder.unlikeButton = holder.feedbackPanel.findViewById(com.wellatro.slim.R.id.btnUnlike);
        return holder;
    }

    private void startIntentWithTransition(Intent intent) {
        // The new screen slides in from the right while this one stays in place. Request code -1
        // means no result is expected.
        this.launchIntent(intent, com.wellatro.slim.R.anim.slide_in_right, com.wellatro.slim.R.anim.stay, -1);
    }

    private void launchIntent(Intent intent, int animIn, int animOut, int requestCode) {
        Context cxt = this.getContext();
        // Launching needs an Activity context; any other context only logs.
        if (!(cxt instanceof Activity)) {
            Logger.log(TAG, "Cannot launch intent");
        } else {
            Activity activity = (Activity) cxt;
            if (requestCode != -1) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }

            // The transition is set right after the start call, for the activity just started.
            activity.overridePendingTransition(animIn, animOut);
        }
    }

    private void slideOutView(View itemView, int position) {
        if (itemView != null) {
            // The height is captured before the animation and passed to the listener along with
            // the position.
            int height = itemView.getHeight();
            int width = itemView.getWidth();
            android.view.ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // The row slides left by its full width over 300ms. The y values are equal, so it does
            // not move vertically. The item's layout params must exist.
            TranslateAnimation animation = new TranslateAnimation(0.0F, -width, params.height, params.height);
            animation.setDuration(300L);
            animation.setAnimationListener(new SlideOutAnimationListener(this, itemView, height, position));
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            itemView.startAnimation(animation);
        }

    }

    private void loadImage(ImageView imageView, String url, String docId, int imageSize) {
        // Type -1 means a missing URL never shows the video placeholder.
        this.loadImageWithPlaceholder(imageView, url, docId, -1, imageSize);
    }

    private void loadImageWithPlaceholder(ImageView imageView, String url, String docId, int type, int imageSize) {
        if (url != null) {
            imageView.setVisibility(View.VISIBLE);
            String shownUrl = (String) imageView.getTag();
            // A reload is skipped only when the view's tag equals the URL and it already shows a
            // bitmap taller than 1px. Anything else, such as a placeholder or a different tag,
            // loads again.
            if (shownUrl == null || !shownUrl.equals(url) || !(imageView.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) imageView.getDrawable()).getIntrinsicHeight() <= 1) {
                // While image loading is paused, uncached images get a placeholder. Size 1 uses
                // the big placeholder, type 20 the video placeholder and anything else the small
                // one, each with a night variant except the video placeholder.
                boolean showPlaceholder = this.imageLoadPending && !ImageLoader.getInstance().isCached(url, imageSize);
                if (showPlaceholder) {
                    if (!nightMode) {
                        if (imageSize == 1) {
                            imageView.setImageResource(com.wellatro.slim.R.drawable.list_placeholder_big);
                        } else if (type == 20) {
                            imageView.setImageResource(com.wellatro.slim.R.drawable.list_video_empty);
                        } else {
                            imageView.setImageResource(com.wellatro.slim.R.drawable.list_placeholder_small);
                        }
                    } else if (imageSize == 1) {
                        imageView.setImageResource(com.wellatro.slim.R.drawable.list_placeholder_big_nt);
                    } else if (type == 20) {
                        imageView.setImageResource(com.wellatro.slim.R.drawable.list_video_empty);
                    } else {
                        imageView.setImageResource(com.wellatro.slim.R.drawable.list_placeholder_small_nt);
                    }
                } else {
                    ImageLoader.getInstance().display(imageView, url, imageSize);
                }
            }
        } else if (type == 20) {
            imageView.setImageResource(com.wellatro.slim.R.drawable.list_video_empty);
        } else {
            imageView.setVisibility(View.GONE);
            ImageLoader.getInstance();
            ImageLoader.cancel(imageView);
        }

    }

    private void setFeedbackIcon(ImageView view, boolean collapsed) {
        // The collapsed state shows the down trigger and the expanded state the up trigger.
        if (collapsed) {
            view.setImageResource(com.wellatro.slim.R.drawable.list_feedback_trigger);
        } else {
            view.setImageResource(com.wellatro.slim.R.drawable.list_feedback_trigger_up);
        }

    }

    private void setTitleColor(TextView view, boolean isRead) {
        // Read titles are grey; unread titles are dark by day and light blue-grey at night.
        if (isRead) {
            if (nightMode) {
                view.setTextColor(Color.rgb(127, 127, 127));
            } else {
                view.setTextColor(Color.rgb(130, 130, 130));
            }
        } else if (nightMode) {
            view.setTextColor(Color.rgb(169, 177, 190));
        } else {
            view.setTextColor(Color.rgb(68, 68, 68));
        }

    }

    private void updateDateDivider(String text, String description) {
        // The holder comes from the tag set in inflateDateDivider. Labels change only when the
        // text differs, and the replaced text is kept in lastHeaderText.
        if (text != null && displayedDateView != null) {
            DateDividerViewHolder holder = (DateDividerViewHolder) displayedDateView.getTag(com.wellatro.slim.R.id.dateDivider);
            TextView date = holder.dateView;
            String oldText = (String) date.getText();
            if (!text.equals(oldText)) {
                lastHeaderText = oldText;
                date.setText(text);
                holder.dayView.setText(description);
            }
        }

    }

    public void notifyAdapterChanged() {
        // Safe to call before setParams; it does nothing until the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    private void selectAdapterItem(int selectedPosition) {
        adapter.setSelectedItem(selectedPosition);
    }

    private void measureHeader(View headerView) {
        if (headerView != null) {
            // The header is measured at exactly the list's width with an unspecified height. Its
            // size is stored only the first time and used later for offsets and redraws.
            measureChild(headerView, MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (headerWidth == Integer.MIN_VALUE || headerHeight == Integer.MIN_VALUE) {
                headerWidth = displayedDateView.getMeasuredWidth();
                headerHeight = displayedDateView.getMeasuredHeight();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setHeaderOffset(int offset) {
        // Repeating the same offset does nothing. The MIN_VALUE check makes sure the first offset
        // is applied.
        if (headerOffset == Integer.MIN_VALUE || headerOffset != offset) {
            headerOffset = offset;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                displayedDateView.setTranslationY(headerOffset);
            } else {
                MarginLayoutParams mlp = (MarginLayoutParams) displayedDateView.getLayoutParams();
                mlp.topMargin = headerOffset;
                displayedDateView.setLayoutParams(mlp);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Fades the header as it is pushed up. Offset -20 on a 40px header gives alpha
                // 0.5, and offset 0 gives full opacity.
                displayedDateView.setAlpha(1.0F + (float) offset / (float) displayedDateView.getMeasuredHeight());
            }

            // Only the header's area is redrawn.
            invalidate(0, 0, headerWidth, headerHeight);
        }

    }

    private void hideFeedbackPanel() {
        if (openFeedbackView != null) {
            openFeedbackView.setVisibility(View.GONE);
            // The toggle icon was stored on the panel under the toggle id in bindNewsItem.
            ImageView imageView = (ImageView) openFeedbackView.getTag(com.wellatro.slim.R.id.btnToggle);
            if (imageView != null) {
                setFeedbackIcon(imageView, true);
            }

            openFeedbackView = null;
        }

    }

    private void inflateDateDivider() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (nightMode) {
            // Inflating with this view as parent but not attached gives the header layout params
            // from this view. onLayout and setHeaderOffset cast them to MarginLayoutParams.
            displayedDateView = inflater.inflate(com.wellatro.slim.R.layout.news_item_date_divider_night, this, false);
        } else {
            displayedDateView = inflater.inflate(com.wellatro.slim.R.layout.news_item_date_divider, this, false);
        }

        DateDividerViewHolder holder = new DateDividerViewHolder();
        holder.dateView = (TextView) displayedDateView.findViewById(com.wellatro.slim.R.id.date);
        holder.dayView = (TextView) displayedDateView.findViewById(com.wellatro.slim.R.id.dateText);
        ((ImageView) displayedDateView.findViewById(com.wellatro.slim.R.id.middleDivider)).setVisibility(View.VISIBLE);
        displayedDateView.findViewById(com.wellatro.slim.R.id.topDivider).setVisibility(View.GONE);
        // The header is made one pixel taller than its layout height.
        int old = displayedDateView.getLayoutParams().height;
        displayedDateView.getLayoutParams().height = old + 1;
        // updateDateDivider reads this holder back through the same tag id.
        displayedDateView.setTag(com.wellatro.slim.R.id.dateDivider, holder);
    }

    /**
     * Returns the "today" or "yesterday" string for the day, or "" for any other day or on error.
     * Going back one day with add(DAY_OF_YEAR, -1) also
     * crosses year boundaries correctly.
     */
    private static String formatDateLabel(Calendar timestamp) {
        Context context = HipuApplication.getInstance().getApplicationContext();
        String dateStr = "";

        try {
            if (timestamp != null) {
                Calendar startTime = Calendar.getInstance();
                // Today matches on both year and day of year.
                if (timestamp.get(Calendar.YEAR) == startTime.get(Calendar.YEAR) && timestamp.get(Calendar.DAY_OF_YEAR) == startTime.get(Calendar.DAY_OF_YEAR)) {
                    dateStr = context.getString(com.wellatro.slim.R.string.date_today);
                } else {
                    startTime.add(Calendar.DAY_OF_YEAR, -1);
                    if (timestamp.get(Calendar.YEAR) == startTime.get(Calendar.YEAR) && timestamp.get(Calendar.DAY_OF_YEAR) == startTime.get(Calendar.DAY_OF_YEAR)) {
                        dateStr = context.getString(com.wellatro.slim.R.string.date_yesterday);
                    }
                }
            }
        } catch (Exception e) {
        }

        return dateStr;
    }

    /**
     * Returns null for a null summary or one with no mentions; otherwise the fitted mentions
     * followed by the label.
     */
    private String buildSummaryText(String summary) {
        String result = null;
        if (summary != null) {
            String label = this.getContext().getString(com.wellatro.slim.R.string.also_like);
            MentionTag[] mentions = NewsArticle.parseMentions(summary);
            if (mentions.length >= 1) {
                StringBuilder mentionText = new StringBuilder();
                float fontScaleSize = 1.0F;

                try {
                    // The system font scale is read so the width measurement matches the displayed
                    // text; on failure it stays 1.
                    fontScaleSize = android.provider.Settings.System.getFloat(this.getContext().getContentResolver(), "font_scale");
                } catch (Exception e) {
                }

                Paint paint = new Paint();
                float fontSize = 12.5F;
                paint.setTextSize(fontScaleSize * fontSize * this.density);
                Rect bounds = new Rect();
                paint.getTextBounds(label, 0, label.length(), bounds);
                // The budget is the screen width minus 70dp and the label's width, measured at
                // 12.5 scaled by font scale and density.
                float availableWidth = this.screenWidth - 70.0F * this.density - bounds.width();
                // If not even the first "@name " fits, the result falls back to the bare first
                // name followed by the label.
                String computed = mentions[0].name;

                // Add mentions while they still fit in front of the label.
                for (int i = 0; i < mentions.length; ++i) {
                    mentionText.append("@");
                    mentionText.append(mentions[i].name);
                    mentionText.append(" ");
                    String candidate = mentionText.toString();
                    paint.getTextBounds(candidate, 0, candidate.length(), bounds);
                    if (bounds.width() >= availableWidth) {
                        break;
                    }
                    computed = candidate;
                }

                result = computed + label;
            }
        }

        return result;
    }

    private void openNewsDetail(NewsListItem item, boolean refineView) {
        // scrollToComment is always false here.
        this.openDetail(NewsActivity.class, item, false, refineView);
    }

    private void openJokeDetail(NewsListItem newsItem, boolean scrollToComment, boolean refineView) {
        this.openDetail(JokeActivity.class, newsItem, scrollToComment, refineView);
    }

    private void openDetail(Class cls, NewsListItem newsItem, boolean scrollToComment, boolean refineView) {
        // Nothing is launched when the item has no article data.
        NewsArticle newsData = (NewsArticle) newsItem.data;
        if (newsData != null) {
            Intent intent = new Intent(this.getContext(), cls);
            intent.putExtra("docid", newsData.docId);
            intent.putExtra("index", newsItem.index);
            intent.putExtra("source_type", sourceType);
            intent.putExtra("channelid", channelId);
            intent.putExtra("keywords", keywords);
            intent.putExtra("wordId", wordId);
            intent.putExtra("sourcename", sourceName);
            intent.putExtra("params", params);
            intent.putExtra("refineView", refineView);
            intent.putExtra("has_sticky_date_header", hasStickyDateHeader);
            if (scrollToComment) {
                intent.putExtra("scroll_to_comment", true);
            }

            // A fresh UUID is registered with the application object and passed along with the
            // screen.
            String uuid = UUID.randomUUID().toString();
            HipuApplication.getInstance().registerUuid(uuid);
            intent.putExtra("uuid", uuid);
            if (dataSource != null) {
                dataSource.getItems();
                // The current source is stored in the shared settings for the screen being opened.
                AppSettings.getInstance().pendingDataSource = dataSource;
            }

            // This block only gathers tracking data. Any exception is swallowed so the screen
            // still opens.
            try {
                ListView list = this.getRefreshableView();
                int startIdx = list.getFirstVisiblePosition();
                int endIdx = list.getLastVisiblePosition();
                String[] sourceIds = null;
                // The ids of visible plain and column rows are stored at their offset from the
                // first visible position. Source ids are collected only for source type 1.
                String[] docIds = new String[endIdx - startIdx + 1];
                if (sourceType == 1) {
                    sourceIds = new String[endIdx - startIdx];
                }

                for (int i = startIdx; i < endIdx; ++i) {
                    View view = list.getChildAt(i - startIdx);
                    if (view != null && view.getTag() != null) {
                        Object tag = view.getTag();
                        if (tag instanceof NewsListItem) {
                            NewsListItem item = (NewsListItem) tag;
                            if (item.type == 0 || item.type == 2) {
                                NewsArticle article = (NewsArticle) item.data;
                                if (article != null) {
                                    docIds[i - startIdx] = article.docId;
                                    if (sourceType == 1) {
                                        sourceIds[i - startIdx] = article.sourceId;
                                    }
                                }
                            }
                        }
                    }
                }

                String sourceId = null;
                if (newsData != null) {
                    sourceId = newsData.sourceId;
                }

                String channel = channelId;
                // When the channel id starts with "-" and the article has a source id, the source
                // id is reported as the channel.
                if (!TextUtils.isEmpty(sourceId) && channelId.startsWith("-")) {
                    channel = sourceId;
                }

                String channelName = SourceNames.getSourceName(sourceType);
                // Topic display types 4 and 5 are reported under the name "topic".
                if (newsData.displayType == 4 || newsData.displayType == 5) {
                    channelName = "topic";
                }

                EventTracker.trackNewsOpen(this.getContext(), newsData.docId, channel, keywords, channelName, docIds, sourceIds, null, newsData != null ? newsData.logMeta : null);
            } catch (Exception e) {
            }

            this.startIntentWithTransition(intent);
        }

    }

    /**
     * Starts the web screen directly on the context with no custom transition, then records a
     * click event with the URL.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this.getContext(), HipuWebViewActivity.class);
        intent.putExtra("url", url);
        String uuid = UUID.randomUUID().toString();
        HipuApplication.getInstance().registerUuid(uuid);
        intent.putExtra("uuid", uuid);
        this.getContext().startActivity(intent);
        EventTracker.trackEvent(this.getContext(), "clickWorldCupLink", url);
    }

    private void toggleLike(NewsArticle data) {

        // Unliking lowers the count but never below 0, so a liked article with count 0 stays at 0.
        // The like is also added to or removed from the reading history.
        if (data.liked) {
            data.liked = false;
            data.likeCount -= 1;
            if (data.likeCount < 0) {
                data.likeCount = 0;
            }

            ReadHistory.remove(data.docId, data.displayType);
        } else {
            data.liked = true;
            data.likeCount += 1;
            ReadHistory.add(data);
        }

        // The new state is submitted and sent at once, with results going to dataListener, and a
        // tracking event is recorded.
        ReadTracker newRead = new ReadTracker(dataListener);
        newRead.submit(data.docId, channelId, data.displayType, sourceType, false, null);
        newRead.send();
        EventTracker.trackNewsAction(this.getContext(), data.docId, channelId, SourceNames.getSourceName(sourceType), data.logMeta);
    }

    private void onCommentClicked(NewsArticle data) {
        if (data != null) {
            NewsListItem item = null;
            Iterator iterator = itemList.iterator();

            // The whole list is scanned, so when several rows share the docId the last one wins.
            // No match opens nothing.
            while (iterator.hasNext()) {
                NewsListItem oldItem = (NewsListItem) iterator.next();
                Object extra = oldItem.data;
                if (extra instanceof NewsArticle) {
                    NewsArticle oldNews = (NewsArticle) extra;
                    if (data.docId.equals(oldNews.docId)) {
                        item = oldItem;
                    }
                }
            }

            if (item != null) {
                // Opens the joke screen scrolled to the comments, without the refined view.
                this.openJokeDetail(item, true, false);
            }
        }

    }

    private void onShareClicked(NewsArticle data) {
        Intent intent = new Intent(this.getContext(), ShareAppActivity.class);
        intent.putExtra("newsData", data);
        intent.putExtra("channelId", channelId);
        String uuid = UUID.randomUUID().toString();
        HipuApplication.getInstance().registerUuid(uuid);
        intent.putExtra("uuid", uuid);
        ShareTracker tracker = new ShareTracker(null);
        tracker.track(data.docId, channelId, "newsContentView", data.logMeta);
        tracker.send();
        // The share overlay is shown before the share screen slides up. 119 is the request code
        // passed with the launch.
        this.setShareOverlayVisible(true);
        // No exit animation is used for this screen.
        this.launchIntent(intent, com.wellatro.slim.R.anim.slide_in_from_bot, 0, 119);
    }

    private void setShareOverlayVisible(boolean isVisible) {
        Context ctx = this.getContext();
        // The overlay exists only when the list is hosted in the home activity; other hosts ignore
        // the call.
        if (ctx instanceof NavibarHomeActivity) {
            NavibarHomeActivity home = (NavibarHomeActivity) ctx;
            if (isVisible) {
                home.showShareOverlay();
            } else {
                home.hideShareOverlay();
            }
        }

    }

    /**
     * Returns -1 and logs when the string is null or not a color the platform can parse.
     */
    private int parseColor(String colorStr) {
        int color = -1;

        try {
            color = Color.parseColor(colorStr);
        } catch (Exception e) {
            Logger.log(TAG, "Color cannot parse:" + colorStr);
        }

        return color;
    }

    private int getDrawableId(String fileName) {
        int drawableId = -1;

        try {
            // Names ending in ".png" are lowercased and stripped of the suffix, so "Icon.png"
            // looks up "icon". Other names are looked up as they are.
            if (fileName.endsWith(".png")) {
                fileName = fileName.toLowerCase().replace(".png", "");
            }

            // Reads the static int field of that name by reflection and returns -1 when it does
            // not exist.
            drawableId = DrawableIds.class.getField(fileName).getInt(null);
        } catch (Exception e) {
            Logger.log(TAG, "Cannot get drawable name:" + fileName);
        }

        return drawableId;
    }

    private void setJokeLikeIcon(TextView label, boolean liked) {
        if (label != null) {
            // The liked icon is the same in both modes; only the unliked icon has a night variant.
            if (liked) {
                label.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_joke_like_h, 0, 0, 0);
            } else if (nightMode) {
                label.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_joke_like_nt, 0, 0, 0);
            } else {
                label.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_joke_like, 0, 0, 0);
            }
        }

    }

    private void setSmallLikeIcon(TextView label, boolean liked) {
        // A null label is ignored. This is the small icon shown next to the like count in article
        // rows.
        if (label != null) {
            if (liked) {
                label.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_like_small_h, 0, 0, 0);
            } else if (nightMode) {
                label.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_like_small_nt, 0, 0, 0);
            } else {
                label.setCompoundDrawablesWithIntrinsicBounds(com.wellatro.slim.R.drawable.list_like_small, 0, 0, 0);
            }
        }

    }
}
