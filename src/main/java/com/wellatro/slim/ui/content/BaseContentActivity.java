/*
 * Abstract base activity that shows one news article at a time and lets the reader swipe back or
 * on to the next article in a list handed over through AppSettings. It also runs the like,
 * dislike, comment and share actions and keeps a running read time that it reports on each swipe
 * and on leaving. Articles opened from a browser link or a push notification take their own paths.
 * onCreate fills docId, newsData and newsIndex from a saved bundle or the launching intent, and
 * subclasses bind views through the abstract hooks. Child dialogs report back to onActivityResult
 * by request code, and helper listener classes reach private state through the static entry
 * methods.
 */
package com.wellatro.slim.ui.content;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.news.HipuApplication;
import com.wellatro.slim.R;
import com.wellatro.news.ui.HipuBaseActivity;
import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.settings.LoginActivity;
import com.wellatro.slim.ui.share.ShareAppActivity;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;
import com.wellatro.slim.ui.widgets.NewsListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.ActionBarHelper;
import unnamed.ShareChannel;
import unnamed.SinaAuthHelper;
import unnamed.ConfirmDialogBuilder;
import unnamed.QuestionFormatter;
import unnamed.ToastHelper;
import unnamed.FeatureFlags;
import unnamed.Logger;
import unnamed.Prefs;
import unnamed.UrlUtils;
import unnamed.FeedbackRequest;
import unnamed.NewsFetchTask;
import unnamed.ReadTracker;
import unnamed.ShareTracker;
import unnamed.ViewTracker;
import unnamed.QuestionInfo;
import unnamed.AppSettings;
import unnamed.UserSession;
import unnamed.NewsListItem;
import unnamed.NewsArticle;
import unnamed.ReadHistory;
import unnamed.NewsCache;
import unnamed.EventTracker;
import unnamed.SourceNames;
import unnamed.StatsReporter;
import unnamed.Task;
import unnamed.ListDataCallback;
import unnamed.UiHandler;
import unnamed.SwipeBackTipClick;
import unnamed.QuestionCloseListener;
import unnamed.QuestionOkListener;
import unnamed.QuestionAutoDismiss;
import unnamed.ListDataCallbackImpl;
import unnamed.PopupDismissListener;
import unnamed.ViewFactoryImpl;
import unnamed.ToolbarClickListener;
import unnamed.TabSelectListener;
import unnamed.LoginTipClick;
import unnamed.LoginTipDismiss;
import unnamed.ShareDialogListener;
import unnamed.ActionType;
import unnamed.FontSizeReceiver;
import unnamed.SwipeListener;
import unnamed.TencentAuthHelper;
import unnamed.NewsDataSource;
import unnamed.NewsListDataListener;
import unnamed.PushHelper;

public abstract class BaseContentActivity extends HipuBaseActivity implements SwipeListener, NewsListDataListener {

    /**
     * Log tag used by the Log and Logger calls throughout the class.
     */
    private static final String TAG = "BaseContentActivity";
    /**
     * Id of the article on screen; it changes on swipe, on a new intent and on restore, and every
     * tracking call and request sends it.
     */
    public String docId;
    /**
     * Article on screen; it may be null while a push article is still being fetched, or hold only
     * a docId until the fetch result fills it.
     */
    public NewsArticle newsData;
    public String channelId;
    /**
     * Receives message 1000, posted from onResume 100 ms after a night mode change is detected.
     */
    Handler uiHandler = new UiHandler(this);
    /**
     * Position of the current article within newsList; findNextNews advances it, and onBackPressed
     * and submitDislikeOption hand it back through AppSettings.
     */
    protected int newsIndex = 0;
    /**
     * -1 when the intent carries no source; 11 is assigned to articles opened from a browser link,
     * and PushHelper.SOURCE_PUSH marks push articles, which take their own paths through onCreate
     * and onBackPressed.
     */
    protected int sourceType = -1;
    protected String sourceId;
    public SwipableViewSwitcher viewSwitcher = null;
    /**
     * List source taken over from AppSettings.pendingDataSource; this activity registers as its
     * listener and must remove itself in onDestroy or when a new intent replaces it.
     */
    protected NewsDataSource newsListProvider = null;
    /**
     * Raw list of NewsListItem entries built by NewsListView.buildItemList; findNextNews casts
     * each element it reads.
     */
    protected ArrayList newsList = new ArrayList();
    protected String sourceName;
    protected boolean needsRefresh = false;
    public boolean nightMode = false;
    protected boolean refineView = false;
    /**
     * Set to true whenever the displayed article changes by swipe, so subclass code can tell it
     * must load the new content.
     */
    protected boolean needsReload = true;
    /**
     * -1 means no notification; otherwise handlePushNews cancels the notification with this id.
     */
    private int notifyId = -1;
    protected String keywords;
    private TextView commentCountView = null;
    private ImageView likeButton = null;
    private Bundle params = null;
    /**
     * Starts true so no tip shows until onCreate copies the application flag into it.
     */
    private boolean swipeBackTipShown = true;
    /**
     * Milliseconds of reading accumulated over resumed periods since the last report;
     * readStartTime marks when the current period began.
     */
    private long readDuration = 0;
    private long readStartTime = 0;
    private boolean hasStickyDateHeader = false;
    private ViewGroup toolbarContainer;
    /**
     * Both action arrays fall back to ActionType.DEFAULTS when the subclass hooks return null.
     */
    private ActionType[] smartbarActions = ActionType.DEFAULTS;
    private ActionType[] toolbarActions = ActionType.DEFAULTS;
    private PopupWindow tipPopup;
    private View maskView = null;
    private PopupWindow loginTipPopup;
    /**
     * Shared callback passed to the like and fetch tasks so their results come back to this
     * activity.
     */
    private ListDataCallback actionListener = new ListDataCallbackImpl(this);
    public View swipeBackView = null;
    View pushTipView = null;
    public WindowManager windowManager = null;
    public PopupWindow questionPopup = null;
    View questionView = null;
    /**
     * Answer state of the question popup; showQuestionPopup resets it to "ignore" each time it
     * shows one.
     */
    public String questionState = "yes";
    public String questionId = null;
    PopupWindow.OnDismissListener questionDismissListener = new PopupDismissListener(this);
    private BroadcastReceiver fontSizeReceiver = null;
    /**
     * True when the window uses the platform action bar; the bottom toolbar is then not built and
     * likeButton stays null.
     */
    private boolean actionBarMode = false;
    /**
     * Carries a night mode change reported by the options dialog over to the next onResume, which
     * clears it.
     */
    private boolean nightModeChangePending = false;

    /**
     * The argument is only checked for null; the image is set on the likeButton field. The
     * drawable is picked from four choices by the checked state and the application-wide night
     * mode, not this activity's nightMode field. Nothing happens in action bar mode, where the
     * like state is passed to the share screen instead.
     */
    private void updateLikeButton(ImageView button, boolean checked) {
        if (button == null || actionBarMode) {
            return;
        }

        if(likeButton != null) {
            if (checked) {
                if (HipuApplication.getInstance().nightMode) {
                    likeButton.setImageResource(R.drawable.selector_news_like_nt);
                } else {
                    likeButton.setImageResource(R.drawable.selector_news_like);
                }
            } else {
                if (HipuApplication.getInstance().nightMode) {
                    likeButton.setImageResource(R.drawable.selector_news_unlike_nt);
                } else {
                    likeButton.setImageResource(R.drawable.selector_news_unlike);
                }
            }
        }
    }

    // Entry points for the helper classes that work on this activity
    public static void dispatchFetchResult(BaseContentActivity activity, Task task) {
        activity.onFetchTaskFinished(task);
    }

    /**
     * Hands out the array itself, so the tab positions seen by a caller are the order in which
     * setupSmartbarTabs added the tabs.
     */
    public static ActionType[] getSmartbarActions(BaseContentActivity activity) {
        return activity.smartbarActions;
    }

    public static void closeLoginPopup(BaseContentActivity activity) {
        activity.dismissLoginPopup();
    }

    public static void dispatchLikeResult(BaseContentActivity activity, Task task) {
        activity.onLikeTaskFinished(task);
    }

    public static void startFavoriteShare(BaseContentActivity activity) {
        activity.shareFavorite();
    }

    public static void dispatchFeedbackResult(BaseContentActivity activity, Task task) {
        activity.onFeedbackTaskFinished(task);
    }

    /**
     * Acts only when both the HTTP and the API status report success. The server's like count
     * replaces the local one for the article on screen; for any other docId the list provider
     * updates that item instead, so a swipe made before the reply still lands in the right place.
     * A pending question is then shown, unless the activity is finishing.
     */
    private void onLikeTaskFinished(Task task) {
        ReadTracker likeTask = (ReadTracker) task;
        String taskDocId = likeTask.getDocId();
        if (likeTask.getHttpStatus().isOk() && likeTask.getApiStatus().isOk()) {
            if (newsData != null && TextUtils.equals(newsData.docId, taskDocId)) {
                newsData.likeCount = likeTask.getLikeCount();
            } else if (newsListProvider != null) {
                newsListProvider.updateLikeCount(taskDocId, likeTask.getLikeCount(), true);
            }
            if (AppSettings.getInstance().pendingQuestion != null && !isFinishing()) {
                showQuestionPopup();
            }
        }
    }

    /**
     * On success, clears the liked flag of the displayed article when the docIds match; a reply
     * for any other article changes nothing.
     */
    private void onFeedbackTaskFinished(Task task) {
        FeedbackRequest feedbackTask = (FeedbackRequest) task;
        String taskDocId = feedbackTask.getDocId();
        if (feedbackTask.getHttpStatus().isOk() && feedbackTask.getApiStatus().isOk()) {
            if (newsData != null && TextUtils.equals(newsData.docId, taskDocId)) {
                newsData.liked = false;
            } else if (newsListProvider != null) {
            }
        }
    }

    /**
     * Runs when an article fetch finishes: the article on screen gets its content, or, when only
     * its docid was known (a link or a push), the whole article; then it is shown again.
     */
    private void onFetchTaskFinished(Task task) {
        for (NewsArticle fetched : ((NewsFetchTask) task).getNews()) {
            if (TextUtils.equals(fetched.docId, docId)) {
                // An article known only by its docid (a link or a push) is replaced by the whole one.
                if (newsData == null || newsData.title == null) {
                    newsData = fetched;
                } else {
                    newsData.content = fetched.content;
                }
                bindViewsAndRefresh();
            }
        }
    }

    @Override
    public void onDataLoadComplete(int action, boolean replace, int msgId) {
        // With replace false the old list stays, so newsIndex keeps pointing into the same items.
        if (replace) {
            // Rebuilds the flat item list that swiping walks through from the provider's current
            // items whenever a load changes them.
            newsList = NewsListView.buildItemList(newsListProvider.getItems(), hasStickyDateHeader, false);
        }
    }

    /**
     * Empty or null urls are ignored. As with every screen this class starts, a fresh random UUID
     * is registered with the application and passed along under "uuid".
     */
    public void openSourceLink(String url) {
        Log.v(TAG, "show source linkage:" + url);
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(this, HipuWebViewActivity.class);
            i.putExtra("url", url);
            String uuid = UUID.randomUUID().toString();
            HipuApplication.getInstance().registerUuid(uuid);
            i.putExtra("uuid", uuid);
            startActivity(i);
        }
    }

    abstract protected void loadNewsData(boolean shouldSetData);

    abstract protected void bindViews();

    /**
     * Sends the dislike option, records the docId as disliked, logs it and then leaves the
     * article. A toast warns when there is no network, but the request is still started. For
     * sources other than push and 6, the index and docId are also stored so the list screen can
     * act on them, and the article leaves read history before going back.
     */
    public void submitDislikeOption(int option) {
        if (!HipuApplication.getInstance().isNetworkAvailable()) {
            Toast.makeText(BaseContentActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        // The request has no listener; addCallback ties it to the activity.
        Task task = new FeedbackRequest(null); // 静默不予理睬
        ((FeedbackRequest) task).setParams(this.docId, this.channelId, this.sourceType, option, true, null);
        this.addCallback(task);
        task.start();
        AppSettings.getInstance().addDislikedDoc(docId);

        EventTracker.trackDislike(BaseContentActivity.this, this.docId, this.channelId, "baseContentView", option, newsData != null ? newsData.logMeta : null);

        if (this.sourceType != PushHelper.SOURCE_PUSH && this.sourceType != 6) {
            AppSettings.getInstance().dislikedIndex = this.newsIndex;
            HipuApplication.getInstance().lastDislikedDocId = docId;
            ReadHistory.remove(docId, newsData.displayType);
            this.onBackPressed();
        } else {
            this.onBackPressed();
        }
    }

    abstract protected void onContentSwitched();

    /**
     * Shows the raw count, unlike refreshCounters, which shortens counts above 9999; zero or a
     * negative count hides the view but still sets its text.
     */
    public void updateCommentCount(final int count) {
        if (commentCountView != null) {
            if (count > 0) {
                commentCountView.setVisibility(View.VISIBLE);
            } else {
                commentCountView.setVisibility(View.GONE);
            }
            commentCountView.setText(String.valueOf(count));
        }
    }

    /**
     * Type 0 builds the Sina Weibo share url and every other type builds the Tencent Weibo one;
     * shareFavorite passes 0 and 2. The message is filled from the article title and that url, so
     * newsData must be non-null.
     */
    protected String getShareMessage(int type) {
        String shareUrl;
        if (type == 0) {
            shareUrl = UrlUtils.buildShareUrl(newsData.docId, "com.sina.weibo", "weibo");
        } else {
            shareUrl = UrlUtils.buildShareUrl(newsData.docId, "com.tencent.weibo", "weibo");
        }
        return getString(
                R.string.share_favorite_message,
                newsData.title,
                shareUrl
        );
    }

    abstract protected ActionType[] getToolbarActions();

    abstract protected ActionType[] getSmartbarTabs();

    /**
     * Swipes are ignored entirely while the application-wide swipe switch is off.
     */
    @Override
    public void onSwipeBack() {
        if (!HipuApplication.getInstance().swipeEnabled) {
            return;
        }
        onBackPressed();
    }

    /**
     * Moves on to the next swipeable article. It first reports the read time of the article it
     * leaves, then restarts the timer, switches docId and newsData, and animates the switcher.
     * Example: resumed at 1000 ms, paused at 6000, resumed at 10000 and swiped at 12000 reports
     * 5000 + 2000 = 7000 ms.
     */
    @Override
    public void onSwipeNext() {
        if (!HipuApplication.getInstance().swipeEnabled) {
            return;
        }

        Logger.debug(TAG, "current index:" + newsIndex);
        // Saved because findNextNews moves newsIndex even when it finds nothing.
        int index = newsIndex;
        NewsArticle nextNews = findNextNews();
        if (nextNews == null) {
            // The article stays, and so does its index, for the items a later load brings.
            newsIndex = index;
            Toast.makeText(this, R.string.last_page_notice, Toast.LENGTH_SHORT).show();
        } else {
            long now = System.currentTimeMillis();
            Task task = new ShareTracker(null);
            {
                readDuration += (now - readStartTime);
                ((ShareTracker) task).setParams(docId, channelId, "contentView", newsData != null ? newsData.logMeta : null, readDuration);
            }
            task.start();

            readStartTime = now;
            readDuration = 0;

            docId = nextNews.docId;
            needsReload = true;

            NewsArticle curNews = newsData;
            newsData = nextNews;

            viewSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_in_right));
            viewSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.slide_out_left));
            // showNext must come before bindViewsAndRefresh so the subclass binds the view that
            // has just become current.
            viewSwitcher.showNext();

            bindViewsAndRefresh();

            // Loads more items when fewer than ten remain ahead; with 30 items, index 21 triggers
            // it because 21 > 30 - 10. The isLoading check keeps a second request from starting
            // while one is running.
            if (newsListProvider != null) {
                if (newsIndex > newsList.size() - 10) {
                    if (!newsListProvider.isLoading()) {
                        newsListProvider.loadMore();
                    }
                }
            }
            onContentSwitched();

            // The view is reported after onContentSwitched, so the subclass has already switched
            // its content when the new docId is logged.
            reportNewsView();

            StatsReporter.report();
        }
    }

    /**
     * The dimming mask is shown only in day mode and is hidden again in onResume. Request code 111
     * makes onActivityResult count a sent comment.
     */
    protected void openAddComment() {
        EventTracker.track(this, "addComment");
        if (!nightMode) {
            maskView.setVisibility(View.VISIBLE);
        }
        Intent i = new Intent(this, AddCommentActivity.class);
        i.putExtra("docid", docId);
        String id = UUID.randomUUID().toString();
        HipuApplication.getInstance().registerUuid(id);
        i.putExtra("uuid", id);
        i.putExtra("news", newsData);
        this.startActivityForResult(i, 111);
        overridePendingTransition(R.anim.slide_in_from_bot, 0);
    }

    /**
     * Request codes match the screens started here: 109 share, 201 dislike options, 203 font and
     * display options, 111 add comment. Results that match no branch, or are not RESULT_OK where
     * that is checked, are ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 109 && resultCode == RESULT_OK) {
            if (data != null) {
                final String channelName = data.getStringExtra("name");
                // A like or unlike choice on the share screen toggles the like through the same
                // path as the toolbar button; the null view is not used there.
                if (channelName != null && (channelName.equals(ShareChannel.SHARE_LIKE.key)
                        || channelName.equals(ShareChannel.SHARE_UNLIKE.key))) {
                    this.onLikeClicked(null);
                }
            }
        } else if (requestCode == 201 && resultCode == RESULT_OK) {
            if (data != null) {
                final int option = data.getIntExtra("option", -1);
                // Options start at 1; the -1 default for a missing extra and 0 send nothing.
                // Option 1 gets the dislike tip and any other option gets the thanks tip.
                if (option > 0) {
                    submitDislikeOption(option);
                    if (option == 1) {
                        ToastHelper.show(this, R.string.feedback_dislike_tip);
                    } else {
                        ToastHelper.show(this, R.string.feedback_thanks_tip);
                    }
                }
            }
        } else if (requestCode == 203 && resultCode == RESULT_OK) {
            if (data != null) {
                boolean changed;

                // A font change returns at once, so a night mode change reported in the same
                // result is not handled here.
                changed = (data.getIntExtra("fontSizeChanged", 0) == 1);
                if (changed) {
                    onFontSizeChanged();
                    return;
                }

                changed = (data.getIntExtra("nightModeChanged", 0) == 1);
                if (changed) {
                    // Above API 10 the change is applied in place at the next onResume. On older
                    // platforms the activity restarts itself with the same article extras and
                    // finishes.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        nightModeChangePending = true;
                        return;
                    }
                    final Intent i = new Intent(this, getClass());
                    i.putExtra("docid", docId);
                    i.putExtra("index", newsIndex);
                    i.putExtra("source_type", sourceType);
                    i.putExtra("channelid", channelId);
                    i.putExtra("keywords", keywords);
                    i.putExtra("sourcename", sourceName);
                    startActivity(i);
                    finish();
                    return;
                }
            }
        } else if (requestCode == 111 && resultCode == RESULT_OK && newsData != null) {
            // A sent comment counts on the article.
            updateCommentCount(++newsData.commentCount);
        } else if (requestCode == 1001) {
            // When the account changed, a like request is sent and the article is marked liked
            // with its count raised by one, then clamped so it never shows below zero.
            if (newsData != null) {
                boolean changed = false;
                if (data != null) changed = data.getBooleanExtra("accountChanged", false);
                if (changed) {
                    Task task = new ReadTracker(actionListener);
                    ((ReadTracker) task).setParams(docId, channelId, newsData.displayType, sourceType, true, null);
                    this.addCallback(task);
                    task.start();

                    newsData.liked = true;
                    newsData.likeCount++;
                    updateLikeButton(likeButton, newsData.liked);
                    if (newsData.likeCount < 0) {
                        newsData.likeCount = 0;
                    }
                }

                // Once the favorite_share preference is on, each like made here is also shared.
                if (Prefs.getBoolean("favorite_share", false)) {
                    shareFavorite();
                }
            }

        }
    }

    public void onBackClicked(final View v) {
        onBackPressed();
    }

    /**
     * Because && binds tighter than ||, articles from ordinary sources, and on API 10 or lower all
     * articles, just store the return index. Push and browser articles on newer platforms look for
     * a task of this package to return to.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onBackPressed() {
        if (sourceType != PushHelper.SOURCE_PUSH && sourceType != 11 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            AppSettings.getInstance().returnIndex = newsIndex;
            AppSettings.getInstance().pendingListState = null;
        } else {
            String hipuPackage = "com.wellatro.slim";
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Scans up to 100 running tasks and takes the first one of this package, skipping a
            // task whose base is a NewsActivity holding only itself, since that task has no list
            // screen to return to.
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
            ActivityManager.RunningTaskInfo info = null;
            if (tasks != null) {
                for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
                    String pkg = taskInfo.baseActivity.getPackageName();
                    String cls = taskInfo.baseActivity.getClassName();
                    if (pkg != null && pkg.equals(hipuPackage)) {
                        if (cls.endsWith("NewsActivity") && taskInfo.numActivities <= 1) {
                            info = null;
                            continue;
                        }
                        info = taskInfo;
                        break;
                    }
                }

                // no task of this app to return to: start a new home activity
                if (info == null) {
                    // Returns before super.onBackPressed, so this path sends no close event and no
                    // read time report.
                    Intent intent = new Intent(this, NavibarHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    String uuid = UUID.randomUUID().toString();
                    HipuApplication.getInstance().registerUuid(uuid);
                    intent.putExtra("uuid", uuid);
                    startActivity(intent);
                    finish();
                    return;
                } else {
                    // Bring the saved Task on top of the stack
                    activityManager.moveTaskToFront(info.id, 0);
                }
            }
        }

        // The read time accumulated since the last resume is added before the final report;
        // readDuration is not reset, because the activity is finishing.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out_right);

        String refer = "backKey";
        EventTracker.track(this, "closeNewsContentUI", "action", refer);

        Task task = new ShareTracker(null);
        {
            readDuration += (System.currentTimeMillis() - readStartTime);
            ((ShareTracker) task).setParams(docId, channelId, "contentView", newsData != null ? newsData.logMeta : null, readDuration);
        }
        task.start();
    }

    /**
     * Nothing opens until the article data is known.
     */
    public void onCommentClicked(final View source) {
        Intent intent = new Intent(this, NewsCommentsListActivity.class);
        if (newsData != null) {
            intent.putExtra("news", newsData);
            String uuid = UUID.randomUUID().toString();
            HipuApplication.getInstance().registerUuid(uuid);
            intent.putExtra("uuid", uuid);
            startActivity(intent);
            EventTracker.trackCommentList(this, docId, channelId, keywords);
        }
    }

    /**
     * Runs only when both the toolbar frame and the content container exist. It hides the bottom
     * toolbar, drops the container padding that made room for it, and adds one action bar tab per
     * smartbar action, all sharing a single TabSelectListener.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setupSmartbarTabs() {
        View toolbarFrame = findViewById(R.id.toolbar_container_frame);
        View contentContainer = findViewById(R.id.content_container);
        if (toolbarFrame != null && contentContainer != null) {
            ActionBar actionBar = getActionBar();
            if (actionBar == null) {
                Logger.verbose(TAG, "Smartbar not found.");
            } else {
                toolbarFrame.setVisibility(View.GONE);
                contentContainer.setPadding(0, 0, 0, 0);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowHomeEnabled(false);
                TabSelectListener tabListener = new TabSelectListener(this);
                for (ActionType action : smartbarActions) {
                    int icon = action.smartbarIcon;
                    // -1 means the action has no smartbar icon of its own, so its toolbar icon is
                    // used.
                    if (icon == -1) {
                        icon = action.icon;
                    }
                    actionBar.addTab(actionBar.newTab().setIcon(icon).setTabListener(tabListener));
                }
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
                ActionBarHelper.applySmartbar(actionBar, true);
            }
        }
    }

    /**
     * Login type 0 sends the user to login first, under request code 113; any other login type
     * goes straight to the comment editor.
     */
    public void onCommentWrite(View v) {
        if ((AppSettings.getInstance().getUserSession().loginType == 0)) {
            if (!nightMode) {
                maskView.setVisibility(View.VISIBLE);
            }
            Intent loginIntent = new Intent(this, LoginActivity.class).putExtra("from", "comment");
            this.startActivityForResult(loginIntent, 113);
            overridePendingTransition(R.anim.slide_in_from_bot, 0);
        } else {
            openAddComment();
        }
    }

    /**
     * The toolbar and smartbar action sets are read before requestFeature, which must run before
     * setContentView. The layout variant is picked from the night mode at start. The switcher gets
     * this activity as its swipe listener. The article state then comes from the saved bundle if
     * present, otherwise from the intent.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionType[] actions = getToolbarActions();
        if (actions != null) {
            toolbarActions = actions;
        }

        actions = getSmartbarTabs();
        if (actions != null) {
            smartbarActions = actions;
        }

        // actionBarMode is recorded here; updateLikeButton and onShareClicked depend on it later.
        boolean enableActionBar = ActionBarHelper.isSupported();
        if (enableActionBar) {
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
            actionBarMode = true;
        } else {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        nightMode = HipuApplication.getInstance().nightMode;
        if (nightMode) {
            setContentView(R.layout.news_view_base_layout_night);
        } else {
            setContentView(R.layout.news_view_base_layout);
        }

        UserSession userInfo = AppSettings.getInstance().getUserSession();
        // A missing session, or a negative user id, restores the user before stats are reported.
        if (userInfo == null || userInfo.userId < 0) {
            HipuApplication.restoreUser(this);
        }
        StatsReporter.report();

        viewSwitcher = (SwipableViewSwitcher) findViewById(R.id.viewSwitcher);
        viewSwitcher.setFactory(new ViewFactoryImpl(this));
        viewSwitcher.setOnSwipingListener(this);

        // Without tabs, one view per toolbar action is inflated into the toolbar container. The
        // Like view supplies likeButton, and either comment action supplies commentCountView. Each
        // view gets a ToolbarClickListener bound to its action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && enableActionBar) {
            setupSmartbarTabs();
        } else {
            toolbarContainer = (ViewGroup) findViewById(R.id.toolbar_container);
            // 创建基本工具按钮
            LayoutInflater inflater = LayoutInflater.from(this);
            for (ActionType item : toolbarActions) {
                View view = item.createView(inflater, toolbarContainer, nightMode);
                if (item == ActionType.Like) {
                    likeButton = (ImageView) view.findViewById(R.id.actionIcon);
                } else if (item == ActionType.CommentView || item == ActionType.Comment) {
                    commentCountView = (TextView) view.findViewById(R.id.actionText);
                }
                view.setOnClickListener(new ToolbarClickListener(this, item));
            }
        }

        maskView = findViewById(R.id.mask);
        // The tip shows once, on the first article after the preference is read.
        swipeBackTipShown = HipuApplication.getInstance().swipeTipShown;
        showSwipeBackTip();

        registerFontSizeReceiver();

        // The keys read here match those written in onSaveInstanceState. refineView, sourceId and
        // notifyId are not saved, so after a restore they keep their field defaults.
        if (savedInstanceState != null) {
            docId = savedInstanceState.getString("docid");
            newsData = (NewsArticle) savedInstanceState.getSerializable("news");
            newsIndex = savedInstanceState.getInt("index", 0);
            Logger.debug(TAG, "initial index = " + newsIndex);
            sourceType = savedInstanceState.getInt("source_type", -1);
            channelId = savedInstanceState.getString("channelid");
            keywords = savedInstanceState.getString("keywords");
            sourceName = savedInstanceState.getString("sourcename");
            params = savedInstanceState.getBundle("params");
            hasStickyDateHeader = savedInstanceState.getBoolean("has_sticky_date_header");
            bindViewsAndRefresh();
        } else {
            Intent intent = getIntent();
            if (intent == null) {
                finish();
                return;
            }
            String action = intent.getAction();
            // A browser link carries the docId as a "docid" query parameter. A link without data
            // returns without finishing, and one without docid finishes. The swipe-back tip is
            // suppressed for these opens.
            if (action != null && action.equals(Intent.ACTION_VIEW)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    docId = uri.getQueryParameter("docid");
                } else {
                    return;
                }
                Logger.info(TAG, "browser open app, docid = " + docId);
                if (docId == null) {
                    finish();
                    return;
                }
                swipeBackTipShown = true;
                sourceType = 11;
                loadNewsData(false);
                Prefs.putBoolean("Network_Connection_Warning", true);
                EventTracker.track(this, "open_news_from_browser");

                HipuApplication.getInstance().markNewsOpenedExternally();
            } else {
                docId = intent.getStringExtra("docid");
                Logger.info(TAG, "docid=" + docId);
                newsIndex = getIntent().getIntExtra("index", 0);
                Logger.debug(TAG, "initial index = " + newsIndex);
                sourceType = getIntent().getIntExtra("source_type", -1);
                channelId = getIntent().getStringExtra("channelid");
                // Source types 1 and 4 get fixed source ids; any other source uses the channel id.
                if (sourceType == 1) {
                    sourceId = "-999";
                } else if (sourceType == 4) {
                    sourceId = "-998";
                } else {
                    sourceId = channelId;
                }
                keywords = getIntent().getStringExtra("keywords");
                sourceName = getIntent().getStringExtra("sourcename");
                params = getIntent().getBundleExtra("params");
                refineView = getIntent().getBooleanExtra("refineView", false);
                hasStickyDateHeader = getIntent().getBooleanExtra("has_sticky_date_header", false);

                // Clearing the pending source right after taking it means only this activity takes
                // over the list.
                newsListProvider = AppSettings.getInstance().pendingDataSource;
                AppSettings.getInstance().pendingDataSource = null;
                if (newsListProvider != null) {
                    newsList = NewsListView.buildItemList(
                            newsListProvider.getItems(), hasStickyDateHeader, false
                    );
                    newsListProvider.addListener(this);
                }

                AppSettings.getInstance().pendingListState = null;
                notifyId = getIntent().getIntExtra("notifyId", -1);

                // Push articles are bound inside handlePushNews, which is why the final bind below
                // skips them.
                if (sourceType == PushHelper.SOURCE_PUSH) {
                    EventTracker.trackOpen(this, this.docId, null, null, "push", null, null, null, null);
                    handlePushNews();
                    AppSettings.getInstance().pushDocId = docId;
                    HipuApplication.getInstance().markNewsOpenedExternally();
                }
            }
        }
        // A restored activity reaches this line too and binds a second time.
        if (sourceType != PushHelper.SOURCE_PUSH) bindViewsAndRefresh();
    }

    /**
     * Tears down everything onCreate and the popups attached. The overlay views are removed inside
     * try blocks because removeView throws when the view never got attached, for example when
     * addView failed with BadTokenException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newsListProvider != null) {
            newsListProvider.removeListener(this);
        }
        if (swipeBackView != null) {
            try {
                windowManager.removeView(swipeBackView);
            } catch (Exception e) {
            }
            swipeBackView = null;
        }
        if (questionPopup != null) {
            questionPopup.dismiss();
            questionPopup = null;
        }
        if (pushTipView != null) {
            try {
                windowManager.removeView(pushTipView);
            } catch (Exception e) {
            }
            pushTipView = null;
        }

        unregisterFontSizeReceiver();
        this.dismissLoginPopup();
        dismissTipPopup();
    }

    /**
     * Opens the dislike options dialog under request code 201; onActivityResult then passes the
     * chosen option to submitDislikeOption.
     */
    public void onDislikeClicked(final View v) {
        if (newsData != null) {
            maskView.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, DislikeOptionDialog.class);
            String uuid = UUID.randomUUID().toString();
            HipuApplication.getInstance().registerUuid(uuid);
            intent.putExtra("uuid", uuid);
            intent.putExtra("docId", docId);
            intent.putExtra("channelId", channelId);
            this.startActivityForResult(intent, 201);
            overridePendingTransition(R.anim.slide_in_from_bot, 0);
            EventTracker.track(this, "clickDislikeInDoc");
        }
    }

    /**
     * Toggles the like state of the displayed article. The request goes out before the local state
     * flips. Unliking lowers the count and removes the article from read history; liking raises it
     * and adds it. The count is clamped at zero, so 0 unliked becomes -1 and then 0, and the
     * article is saved to NewsCache.
     */
    public void onLikeClicked(final View v) {
        boolean notify = true;
        // Any push tip overlay is removed first, so it cannot stay over the article after the user
        // acts.
        if (pushTipView != null) {
            try {
                windowManager.removeView(pushTipView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pushTipView = null;
        }

        if (newsData != null) {
            Task task = new ReadTracker(actionListener);
            {
                ((ReadTracker) task).setParams(docId, channelId, newsData.displayType, sourceType, true, null);
            }
            this.addCallback(task);
            task.start();

            if (newsData.liked) {
                updateLikeButton(likeButton, false);
                EventTracker.trackUnlike(this, this.docId, this.channelId, "baseContentView", newsData != null ? newsData.logMeta : null);
                newsData.liked = false;
                newsData.likeCount--;

                // 移除History，以保证两边状态一致
                ReadHistory.remove(docId, newsData.displayType);
            } else {
                EventTracker.trackLike(this, this.docId, this.channelId, "baseContentView", newsData != null ? newsData.logMeta : null);
                newsData.liked = true;
                newsData.likeCount++;

                ReadHistory.add(newsData);

                boolean needsLogin = AppSettings.getInstance().getUserSession().isGuest();
                // notify stays true only when neither the login tip nor the share dialog appears,
                // so the like toast never shows on top of them.
                if (needsLogin && FeatureFlags.getInstance().shouldShow("tip_login_when_favorite")) {
                    notify = false; // 不弹提示框
                    showLoginTips();
                }

                // The share dialog needs the feature flag, plus either an unset favorite_share
                // preference or neither Weibo account bound; marking it shown lets the flag limit
                // how often it comes back.
                if ((!Prefs.contains("favorite_share")
                        || !TencentAuthHelper.isBound() && !SinaAuthHelper.isBound())
                        && FeatureFlags.getInstance().shouldShow("favorite_share")) {
                    notify = false; // 不弹提示框
                    showFavoriteShareDialog();
                    FeatureFlags.getInstance().markShown("favorite_share");
                }

                if (notify) {
                    ToastHelper.show(this, R.string.feedback_like_tip);
                }

                if (Prefs.getBoolean("favorite_share", false)) {
                    shareFavorite();
                }
            }
            updateLikeButton(likeButton, newsData.liked);

            if (newsData.likeCount < 0) {
                newsData.likeCount = 0;
            }

            NewsCache.save(newsData);
        }
    }

    /**
     * The mask is shown before the isFinishing check, so a finishing activity keeps it visible.
     */
    public void onMoreClicked(View v) {
        maskView.setVisibility(View.VISIBLE);
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, FontOptionDialog.class);
        startActivityForResult(intent, 203);
        overridePendingTransition(R.anim.slide_in_from_bot, 0);
    }

    /**
     * Handles a new intent delivered to the running activity. A browsable link with a docid loads
     * that article as source 11. Anything else is read as a push. It replaces the article fields
     * and drops the list provider, so later swipes no longer trigger loadMore for the old list.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(TAG, "** news activity onNewIntent called");

        // A browser link opens its article; the else branch handles push intents delivered to
        // the running activity.
        if (Intent.ACTION_VIEW.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_BROWSABLE)) {
            Logger.debug(TAG, "on NewIntent called");
            docId = intent.getData().getQueryParameter("docid");
            if (docId == null) {
                finish();
            } else {
                sourceType = 11;
                loadNewsData(false);
                HipuApplication.getInstance().markNewsOpenedExternally();
            }
        } else {
            Logger.info(TAG, "new activity get push news");
            docId = intent.getStringExtra("docid");
            newsIndex = intent.getIntExtra("index", 0);
            sourceType = intent.getIntExtra("source_type", -1);
            channelId = intent.getStringExtra("channelid");
            keywords = intent.getStringExtra("keywords");
            sourceName = intent.getStringExtra("sourcename");
            notifyId = intent.getIntExtra("notifyId", -1);
            if (newsListProvider != null) {
                newsListProvider.removeListener(this);
            }
            newsListProvider = null;
            Logger.info(TAG, "going to handlePushNews");
            if (sourceType == PushHelper.SOURCE_PUSH) {
                handlePushNews();
                HipuApplication.getInstance().markNewsOpenedExternally();
            }
            AppSettings.getInstance().pushDocId = docId;
            EventTracker.trackOpen(this, this.docId, null, null, "push", null, null, null, null);
        }
    }

    public abstract void onFontSizeChanged();

    /**
     * Closes the current reading period; onResume opens the next one.
     */
    @Override
    public void onPause() {
        super.onPause();
        readDuration += (System.currentTimeMillis() - readStartTime);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        maskView.setVisibility(View.GONE);
        readStartTime = System.currentTimeMillis();

        // Above API 10, a night mode change is applied in place through a delayed handler message
        // instead of recreating the activity. nightModeChangePending carries a change made in the
        // options dialog across to this resume, once. nightMode is flipped here so the comparison
        // matches on later resumes.
        if (HipuApplication.getInstance().nightMode != nightMode && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 || nightModeChangePending) {
            nightModeChangePending = false;
            // Flips the field rather than reading the application value, so a change coming only
            // through nightModeChangePending also toggles it.
            nightMode = nightMode ? false : true;
            Message m = uiHandler.obtainMessage(1000);
            uiHandler.sendMessageDelayed(m, 100);
        }
        // A push article that was not prefetched has no newsData until its fetch ends.
        if (newsData != null) {
            refreshCounters();
        }
    }

    /**
     * Saves the fields onCreate restores, including the whole article, so a recreated activity can
     * rebind without fetching.
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("docid", docId);
        outState.putString("sourcename", sourceName);
        outState.putString("channelid", channelId);
        outState.putString("keywords", keywords);
        outState.putInt("source_type", sourceType);
        outState.putInt("index", newsIndex);
        outState.putSerializable("news", newsData);
        outState.putBundle("params", params);
        outState.putBoolean("has_sticky_date_header", hasStickyDateHeader);
    }

    /**
     * Opens the share screen under request code 109. In action bar mode there is no toolbar like
     * button, so the current like state and a like button are passed to that screen. The share
     * open is logged before the screen starts.
     */
    public void onShareClicked(final View v) {
        maskView.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, ShareAppActivity.class);
        intent.putExtra("newsData", newsData);
        intent.putExtra("channelId", channelId);
        String uuid = UUID.randomUUID().toString();
        HipuApplication.getInstance().registerUuid(uuid);
        intent.putExtra("uuid", uuid);
        if (actionBarMode) {
            intent.putExtra("showLikeButton", true);
            intent.putExtra("isLike", newsData.liked);
        }

        Task task = new ShareTracker(null);
        {
            ((ShareTracker) task).setParams(docId, channelId,
                    "newsContentView",
                    newsData != null ? newsData.logMeta : null
            );
        }
        task.start();

        this.startActivityForResult(intent, 109);
        overridePendingTransition(R.anim.slide_in_from_bot, 0);
    }

    /**
     * Clears the push notification, logs the view and share opens, then shows the article. When
     * both the cached metadata and the cached content exist, it binds from the cache and drops the
     * cache entry. Otherwise it binds a placeholder holding only the docId and starts a fetch
     * whose result fills newsData through onFetchTaskFinished.
     */
    private void handlePushNews() {
        Logger.verbose(TAG, "handlePushNews");

        NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifyId != -1) {
            Logger.verbose(TAG, "clear push notification");
            // The same notification id arriving twice in a row cancels all of the app's
            // notifications, not just this one.
            if (HipuApplication.getInstance().lastNotifyId == notifyId) {
                notifyManager.cancelAll();
            }
            HipuApplication.getInstance().lastNotifyId = notifyId;
            notifyManager.cancel(notifyId);
        }
        boolean hasFetchedNews = false;

        newsData = NewsCache.getNews(docId);

        if (newsData != null) {
            Logger.verbose(TAG, "push news read news content");
            NewsArticle newsContent = NewsCache.getContent(docId);
            if (newsContent != null) {
                newsData.content = newsContent.content;
                hasFetchedNews = true;
            }
        }
        Task task = new ViewTracker(null);
        {
            task.start();
        }

        EventTracker.trackView(this, this.docId, "news", "baseContentView");

        Task shareTask = new ShareTracker(null);
        {
            ((ShareTracker) shareTask).setParams(docId, null, "newsContentView");
        }
        shareTask.start();

        if (hasFetchedNews) {
            Logger.verbose(TAG, "going to call set news data");
            loadNewsData(true);

            NewsCache.remove(docId);
        } else {
            newsData = new NewsArticle();
            newsData.docId = docId;
            Logger.verbose(TAG, "push news not prefetched");
            loadNewsData(true);

            Logger.verbose(TAG, "going to prefetch push news");
            // newsData is set to null after the placeholder is bound so that onFetchTaskFinished
            // replaces it with the fetched article instead of copying only the content.
            newsData = null;
            Task prefetchTask = new NewsFetchTask(actionListener);
            {
                ((NewsFetchTask) prefetchTask).setDocIds(
                        new String[]{docId}, true, true
                );
            }
            this.addCallback(prefetchTask);
            prefetchTask.start();
        }
    }

    /**
     * The shown flag and preference are set before the window is added, so even a failed addView
     * does not retry the tip. The overlay fills the screen, is translucent and takes no focus.
     * Tapping it is handled by SwipeBackTipClick, and onDestroy removes it.
     */
    private void showSwipeBackTip() {
        if (!swipeBackTipShown) {
            swipeBackTipShown = true;
            HipuApplication.getInstance().swipeTipShown = true;
            Prefs.putBoolean("tip_swipeback", true);

            WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
            windowParams.gravity = Gravity.TOP;
            windowParams.x = 0;
            windowParams.y = 0;
            windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            windowParams.format = PixelFormat.TRANSLUCENT;
            windowParams.windowAnimations = 0;

            swipeBackView = LayoutInflater.from(this).inflate(
                    R.layout.tip_swipeback, null
            );
            swipeBackView.setOnClickListener(new SwipeBackTipClick(this));
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            try {
                windowManager.addView(swipeBackView, windowParams);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    private void reportNewsView() {
        String srcName = SourceNames.getName(sourceType);
        EventTracker.trackNewsView(
                this, this.docId, channelId, keywords, srcName,
                null, newsData != null ? newsData.logMeta : null
        );
    }

    /**
     * Requires a non-null newsData. Counts above 9999 show in units of ten thousand, truncated:
     * 25300 becomes "2万", while 9999 shows as is.
     */
    private void refreshCounters() {
        if (commentCountView != null) {
            if (newsData.commentCount > 0) {
                int count = newsData.commentCount;
                String countStr = String.valueOf(newsData.commentCount);
                if (newsData.commentCount > 9999) {
                    countStr = String.format("%d万", count / 10000);
                }
                commentCountView.setText(countStr);
                commentCountView.setVisibility(View.VISIBLE);
            } else {
                commentCountView.setVisibility(View.GONE);
            }
        }
        updateLikeButton(likeButton, newsData.liked);
    }

    /**
     * Consumes the pending question, so each question appears at most once. The popup is 103 dp
     * tall (206 px at density 2.0) and as wide as the visible frame. It sits one pixel below the
     * status bar and is dismissed by QuestionAutoDismiss after 10 seconds. A BadTokenException
     * leaves no popup recorded.
     */
    private void showQuestionPopup() {
        if (isFinishing()) {
            return;
        }

        if (questionPopup != null) {
            questionPopup.dismiss();
            questionPopup = null;
        }

        AppSettings appSettings = AppSettings.getInstance();
        QuestionInfo question = appSettings.pendingQuestion;
        appSettings.pendingQuestion = null;

        float factor = HipuApplication.getInstance().getDisplayMetrics().density;
        int popupHeight = (int) (103 * factor);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        questionView = inflater.inflate(R.layout.channel_question_layout, null);

        Rect frame = new Rect();
        viewSwitcher.getWindowVisibleDisplayFrame(frame);
        questionPopup = new PopupWindow(questionView, frame.width(), popupHeight);

        questionPopup.setAnimationStyle(R.style.PopupAnimation);
        questionPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.question_bg));
        questionPopup.setFocusable(false);
        questionPopup.setTouchable(true);
        questionPopup.setOutsideTouchable(false);

        TextView txtQuestion = (TextView) questionView.findViewById(R.id.txtQuestion);

        String content = QuestionFormatter.format(question);
        txtQuestion.setText(content);
        ImageButton btnClose = (ImageButton) questionView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new QuestionCloseListener(this));
        Button btnOk = (Button) questionView.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new QuestionOkListener(this));
        questionId = question.id;
        questionState = "ignore";
        questionPopup.setOnDismissListener(questionDismissListener);
        Rect rt = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rt);
        int statusBarHeight = rt.top;
        try {
            questionPopup.showAtLocation(viewSwitcher, Gravity.TOP, 0, 1 + statusBarHeight);
            viewSwitcher.postDelayed(new QuestionAutoDismiss(this), 10000);
        } catch (WindowManager.BadTokenException e) {
            questionPopup = null;
        }

        EventTracker.track(BaseContentActivity.this, "showQuestion", "newsListView");
    }

    /**
     * Replaces any earlier login tip with a 40 dp banner. The banner is dropped under the toolbar
     * container, shifted 14 dp up so it overlaps the container, and dismissed after 3 seconds.
     */
    private void showLoginTips() {
        dismissLoginPopup();

        EventTracker.track("ShowLoginTips");

        float factor = HipuApplication.getInstance().getDisplayMetrics().density;

        TextView tv = new TextView(this);
        tv.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (40 * factor)
        ));
        tv.setBackgroundResource(R.drawable.notice);
        tv.setText(getText(R.string.tip_favorite_login));
        tv.setTextColor(this.getResources().getColor(R.color.text_white));
        tv.setTextSize(14);
        tv.setGravity(Gravity.CENTER);

        tv.setOnClickListener(new LoginTipClick(this));
        int width = getWindow().getDecorView().getWidth();
        loginTipPopup = new PopupWindow(tv, width, (int) (40 * factor));
        loginTipPopup.setOutsideTouchable(true);

        loginTipPopup.showAsDropDown(toolbarContainer, 0, (int) (-14 * factor));

        new Handler().postDelayed(new LoginTipDismiss(this), 3000);
    }

    private void dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    private void dismissLoginPopup() {
        if (loginTipPopup != null) {
            loginTipPopup.dismiss();
            loginTipPopup = null;
        }
    }

    private void showFavoriteShareDialog() {
        EventTracker.track("favorite_share_dialog_popup");

        ConfirmDialogBuilder builder = new ConfirmDialogBuilder();
        builder.setMessage(getString(R.string.tip_favorite_share))
                .setNegativeText(getString(R.string.tip_favorite_share_cancel))
                .setPositiveText(getString(R.string.tip_favorite_share_confirm))
                .setListener(new ShareDialogListener(this))
                .create(this).show();
    }

    /**
     * Listens for the font size broadcast for the life of the activity; onDestroy unregisters the
     * receiver and nulls the field so it is never unregistered twice.
     */
    private void registerFontSizeReceiver() {
        fontSizeReceiver = new FontSizeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wellatro.slim.news_activity.font_size_changed");
        registerReceiver(fontSizeReceiver, intentFilter);
    }

    private void unregisterFontSizeReceiver() {
        if (fontSizeReceiver != null) {
            unregisterReceiver(fontSizeReceiver);
            fontSizeReceiver = null;
        }
    }

    /**
     * Tries both Weibo services separately, and a share event is logged only for each one whose
     * share call returned true.
     */
    private void shareFavorite() {
        boolean shared = SinaAuthHelper.share(getShareMessage(0), UrlUtils.buildDocUrl(newsData.docId), null);
        if (shared) {
            EventTracker.trackShare(this, newsData.docId, channelId, null, ShareChannel.WEIBO.statName, newsData.logMeta);
        }

        shared = TencentAuthHelper.share(getShareMessage(2), UrlUtils.buildDocUrl(newsData.docId), null);
        if (shared) {
            EventTracker.trackShare(this, newsData.docId, channelId, null, ShareChannel.TENCENT_WEIBO.statName, newsData.logMeta);
        }
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Subclass binding runs first, so the counters are written into the views it has just set up;
     * newsData must be non-null here.
     */
    private void bindViewsAndRefresh() {
        bindViews();
        refreshCounters();
    }

    /**
     * Walks forward by recursion. Each call advances newsIndex by one and skips items that are not
     * of type 0, 2 or 14 or do not hold a NewsArticle. It stops with null at the end of the list
     * or at a null item. Example: from index 0 over [article, header, article] it skips the header
     * and returns the article at 2, with newsIndex left at 2.
     */
    private NewsArticle findNextNews() {
        NewsArticle nextNews = null;
        // Incremented before the bounds check, so a failed search still leaves newsIndex one past
        // where it started. onSwipeNext then puts it back.
        newsIndex++;
        if (newsIndex >= newsList.size()) {
            nextNews = null;
        } else {
            NewsListItem item = (NewsListItem) newsList.get(newsIndex);
            // only plain news, browser and full history items can be swiped to
            if (item != null &&
                    (item.type == 0 ||
                            item.type == 2 ||
                            item.type == 14) &&
                    item.data instanceof NewsArticle) {
                nextNews = (NewsArticle) item.data;
            } else if (item == null) {
                nextNews = null;
            } else {
                nextNews = findNextNews();
            }
        }

        return nextNews;
    }
}
