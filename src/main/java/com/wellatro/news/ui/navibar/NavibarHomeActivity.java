/*
 * Runs the home screen, which shows one fragment at a time in the frag_content container: either a
 * channel fragment for the selected group or an app-center fragment, switched through the bottom
 * tab bar. The static launch helpers send SET_TO_CHANNEL, SET_TO_GROUP or SCROLL_TO_GROUP intents.
 * onCreate and onNewIntent only record their extras in pending fields (groupId, pendingChannelId,
 * needsReload, pendingScrollToGroup), and onResume later acts on them. The current group id and
 * from-id are copied into the application singleton, so a recreated activity comes back to the
 * same group. Exiting takes two back presses within 10 seconds, after which config state is saved
 * and caches are cleaned on a background task.
 */
package com.wellatro.news.ui.navibar;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.HipuService;
import com.wellatro.news.R;
import com.wellatro.news.event.IBaseEvent;
import com.wellatro.news.report.protoc.Page;
import com.wellatro.news.ui.HipuBaseFragmentActivity;
import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.content.NewsActivity;
import com.wellatro.news.ui.lists.ContentListActivity;
import com.wellatro.news.ui.widgets.SimpleDialog;
import com.wellatro.news.ui.widgets.XiaomiLoginTipDialog;
import com.wellatro.news.ui.widgets.video.FloatVideoView;
import com.wellatro.news.util.AppCheckService;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

import unnamed.AccountChangeListener;
import unnamed.AccountHelper;
import unnamed.AccountManager;
import unnamed.AccountObserver;
import unnamed.AdManager;
import unnamed.AppCenterClickListener;
import unnamed.AppCenterFragment;
import unnamed.AppClickListener;
import unnamed.AppConfig;
import unnamed.AppFlags;
import unnamed.AppLongClickListener;
import unnamed.BackendReporter;
import unnamed.CacheCleaner;
import unnamed.ChannelCache;
import unnamed.ChannelFragment;
import unnamed.ChannelInfo;
import unnamed.ChannelItem;
import unnamed.ChannelLoadCallback;
import unnamed.ClientLog;
import unnamed.DebugLog;
import unnamed.DefaultChannelFragment;
import unnamed.DelayedLoginTask;
import unnamed.DelayedReportTask;
import unnamed.DisplayManager;
import unnamed.EventTracker;
import unnamed.ExitEvent;
import unnamed.FlagStore;
import unnamed.FloatVideoFullScreenListener;
import unnamed.ForwardRequest;
import unnamed.GroupExt3Fragment;
import unnamed.GroupExt4Fragment;
import unnamed.LoginState;
import unnamed.LoginTipCallback;
import unnamed.PlayerState;
import unnamed.PreferenceHelper;
import unnamed.PushDialogListener;
import unnamed.PushMessage;
import unnamed.ReadSettings;
import unnamed.RecreateTask;
import unnamed.StartupTasks;
import unnamed.StatsLogger;
import unnamed.SwipeScrollListener;
import unnamed.ToastUtil;
import unnamed.VideoFullScreenEvent;
import unnamed.VideoManager;
import unnamed.Warmup;

public class NavibarHomeActivity extends HipuBaseFragmentActivity implements ChannelFragment.Callback {
    private static final String TAG = NavibarHomeActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance for the life of the process. It is cleared by the
     * first onResume that runs to its end, so only that resume skips the delayed ad report.
     */
    private static boolean isFirstResume = true;
    public XiaomiLoginTipDialog loginTipDialog = null;
    public AccountManager accountManager = null;
    public AccountHelper accountHelper = null;
    public String groupId;
    /**
     * Holds the activity through a weak reference; onDestroy removes its pending callbacks and
     * messages.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    private boolean imageCacheCleared = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means no such
     * press yet.
     */
    private long lastBackPressTime = 0;
    /**
     * Starts as CHANNELS to match the channel fragment that onCreate commits. switchTab builds a
     * new fragment when the requested tab differs from this value.
     */
    HomeTab currentTab = HomeTab.CHANNELS;
    /**
     * Set when an intent names a group or channel; onResume applies that request once and then
     * clears the flag.
     */
    private boolean needsReload = false;
    /**
     * Channel to open when the channel fragment is next shown. switchTab also stores the channel
     * that was showing when the user moves to the app center, so the same channel is restored on
     * return.
     */
    private String pendingChannelId;
    /**
     * Consumed by the next onStart, which clears it whether or not it used it.
     */
    private boolean pendingChannelSwitch = false;
    private boolean channelChanged = false;
    /**
     * True when the last intent was SET_TO_GROUP; it makes onResume take the group branch rather
     * than the channel-only branch.
     */
    private boolean isGroupIntent = false;
    /**
     * Set by a SCROLL_TO_GROUP intent; the next onResume scrolls the tab bar and does nothing
     * else.
     */
    private boolean pendingScrollToGroup;
    private Fragment currentFragment;
    private ChannelFragment channelFragment;
    private Fragment appCenterFragment;
    private SwipeListenerView swipeListenerView;
    private HomeBottomTabView bottomTabView;
    private SwipeListenerView.OnScrollListener scrollListener = new SwipeScrollListener(this);
    private FloatVideoView.OnFullScreenListener floatVideoListener = new FloatVideoFullScreenListener(this);
    private View shareOverlay;
    /**
     * Read once here in onCreate and later used only by updateRedDot.
     */
    private boolean isNightMode;
    XiaomiLoginTipDialog.Listener loginTipListener = new LoginTipCallback(this);
    public AccountObserver.Listener accountListener = new AccountChangeListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // pageName and pageType must be set before super.onCreate, which may read them.
        pageName = "uiHome";
        this.pageType = Page.NavibarHomeActivity;
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getWindow();
        // Read from ReadSettings and kept in isNightMode, which is separate from the inherited
        // nightMode field that selects the layout below.
        isNightMode = ReadSettings.getInstance().isNightMode();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (nightMode) {
            setContentView(R.layout.navibar_home_night);
        } else {
            setContentView(R.layout.navibar_home);
        }
        bottomTabView = (HomeBottomTabView) findViewById(R.id.bottom_bar);
        swipeListenerView = (SwipeListenerView) findViewById(R.id.swipe_listener_view);
        boolean isNoImageMode = ReadSettings.getInstance().isNoImageMode();
        if (isNoImageMode) {
            swipeListenerView.setOnScrollListener(scrollListener);
        }
        // In no-image mode the content runs to the bottom edge (margin 0) and the scroll listener
        // is attached. In every other case the content stops one bottom-bar height above the edge.
        int marginBottom = isNoImageMode ? 0 : (int) getResources().getDimension(R.dimen.bottom_bar_height);
        RelativeLayout.LayoutParams swipeLayoutParams = (RelativeLayout.LayoutParams) swipeListenerView.getLayoutParams();
        swipeLayoutParams.setMargins(0, 0, 0, marginBottom);
        swipeListenerView.setLayoutParams(swipeLayoutParams);
        bottomTabView.setOnAppCenterClickListener(new AppCenterClickListener(this));
        bottomTabView.setOnAppClickListener(new AppClickListener(this));
        bottomTabView.setOnAppLongClickListener(new AppLongClickListener(this));
        // When updateChannelListFlag(false) returns false and the stored CHN_LIST_UPDATE flag is
        // set, the method is called again with true.
        if (!AppConfig.getInstance().updateChannelListFlag(false) && FlagStore.getFlag(FlagStore.Key.CHN_LIST_UPDATE, false)) {
            AppConfig.getInstance().updateChannelListFlag(true);
        }
        Intent intent = getIntent();
        boolean nightModeSwitch = false;
        if (intent != null) {
            nightModeSwitch = getIntent().getBooleanExtra("switchNightMode", false);
            if ("com.wellatro.action.SET_TO_GROUP".equals(intent.getAction())) {
                this.isGroupIntent = true;
            } else {
                this.isGroupIntent = false;
            }
            this.groupId = getIntent().getStringExtra("group_id");
            this.pendingChannelId = intent.getStringExtra("channelid");
            // Either extra counts as a request. It arms both the onStart channel reset and the
            // onResume reload.
            if (!TextUtils.isEmpty(this.pendingChannelId) || !TextUtils.isEmpty(this.groupId)) {
                this.pendingChannelSwitch = true;
                this.needsReload = true;
            }
        }
        // A recreation, for example after a night-mode switch, takes its group from the
        // application. This overrides the group id read from the intent.
        if (HipuApplication.getInstance().isRecreating) {
            HipuApplication.getInstance().isRecreating = false;
            this.groupId = HipuApplication.getInstance().currentGroupId;
        }
        // Looks up the cached group. When it is found, the fragment type follows the group type
        // and the tab bar selects it; when it is null, the fallback group is used.
        ChannelItem curItem = ChannelCache.getInstance().getGroup(this.groupId);
        if (curItem != null) {
            this.channelFragment = createFragment(curItem);
            this.channelFragment.setGroup(curItem.id, curItem.fromId);
            HipuApplication.getInstance().currentGroupId = curItem.id;
            HipuApplication.getInstance().currentGroupFromId = curItem.fromId;
            this.bottomTabView.resetTabs();
            this.bottomTabView.selectGroup(curItem);
        } else {
            // Looks up a group by a fixed name, passing "g114" as the second argument. An empty
            // result falls back to "g114" itself, which is also stored as the from-id.
            String outGroupId = AppConfig.getInstance().getGroupManager().getGroupIdByName("\u7a7f\u8863\u642d\u914d", "g114");
            if (TextUtils.isEmpty(outGroupId)) {
                outGroupId = "g114";
            }
            this.channelFragment = new DefaultChannelFragment();
            this.channelFragment.setGroup(outGroupId, "g114");
            HipuApplication.getInstance().currentGroupId = outGroupId;
            HipuApplication.getInstance().currentGroupFromId = "g114";
            this.bottomTabView.resetTabs();
        }
        // currentFragment equal to channelFragment is the test that forwardToChannel,
        // requestChannelData and onResume use for "channel tab is showing".
        this.currentFragment = this.channelFragment;
        // isRecreating was already reset at the top of onCreate, so only nightModeSwitch can
        // reach the else branch here. The fragment is committed with state loss allowed because
        // onSaveInstanceState saves nothing.
        if (!nightModeSwitch && !HipuApplication.getInstance().isRecreating) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_content, this.currentFragment).commitAllowingStateLoss();
            if (AppFlags.loginTipEnabled) {
                checkLoginTip();
            }
        } else {
            HipuApplication.getInstance().isRecreating = false;
        }
        if (!AppFlags.skipStartupSync) {
            StartupTasks.sync();
        }
        StatsLogger.logPageView(getPageName(), null);
        ClientLog.log("");
        updateRedDot();
        // The delayed login task is posted about 30 seconds later; see scheduleDelayedTask.
        if (DisplayManager.getInstance().needsDelayedLogin()) {
            scheduleDelayedTask();
        }
        initStatistics();
        Warmup.start();
        VideoManager.getInstance().refreshState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the intent carried only a group id and no channel id, the fragment is set to channel
        // "-999". A channel id given with the intent is left for onResume to apply.
        if (this.pendingChannelSwitch && TextUtils.isEmpty(this.pendingChannelId) && this.channelFragment != null) {
            this.channelFragment.setChannel("-999");
            if (this.pendingChannelSwitch) {
                this.pendingChannelId = null;
            }
        }
        // Cleared every time, so the check above acts at most once per intent.
        this.pendingChannelSwitch = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isNoImageMode = ReadSettings.getInstance().isNoImageMode();
        // The bar is hidden in landscape and shown in
        // portrait, where the content stops above the bar.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.bottomTabView.setVisibility(View.GONE);
            if (!isNoImageMode) {
                // true means no bottom margin: in landscape the content fills the space the hidden
                // bar leaves.
                applyBottomMargin(true);
            }
        } else {
            this.bottomTabView.setVisibility(View.VISIBLE);
            if (!isNoImageMode) {
                applyBottomMargin(false);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Sends a SET_TO_CHANNEL intent with edit flag false and no slide animation.
     */
    public static void launchChannel(Activity activity, String channelId, boolean isChannelChanged) {
        launchChannelWithOptions(activity, channelId, isChannelChanged, false, false);
    }

    public static void launchChannelEdit(Activity activity, String channelId, boolean channelEditNeedFlag, boolean isOpenTab) {
        launchChannelWithOptions(activity, channelId, channelEditNeedFlag, isOpenTab, false);
    }

    /**
     * Does nothing for a null or finishing activity. An empty group id becomes "g114". The channel
     * id may be null, in which case onStart picks channel "-999". The transition animation is
     * turned off.
     */
    public static void launchGroup(Activity activity, String groupId, String channelId, boolean groupFlag) {
        if (activity != null && !activity.isFinishing()) {
            if (TextUtils.isEmpty(groupId)) {
                groupId = "g114";
            }
            Intent intent = new Intent(activity, NavibarHomeActivity.class);
            intent.setAction("com.wellatro.action.SET_TO_GROUP");
            intent.putExtra("group_id", groupId);
            intent.putExtra("channelid", channelId);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Does nothing for an empty group id. onNewIntent stores the id, and the next onResume only
     * scrolls the tab bar to that group.
     */
    public static void scrollToGroup(Activity activity, String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            Intent intent = new Intent(activity, NavibarHomeActivity.class);
            intent.setAction("com.wellatro.action.SCROLL_TO_GROUP");
            intent.putExtra("group_id", groupId);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Returns true after switching to the channel tab. This happens for a null item, an item with
     * null channels, or any type other than "groupurl" (compared case-insensitively, so "GroupUrl"
     * also counts as groupurl). A groupurl item with a channel list opens its web page instead,
     * returns false, and leaves the tab and channelChanged unchanged.
     */
    private boolean handleChannelSelection(ChannelItem item) {
        if (item == null || item.channels == null || !"groupurl".equalsIgnoreCase(item.type)) {
            switchTab(HomeTab.CHANNELS, item);
            this.channelChanged = false;
            return true;
        }
        // Opens the group's web page without changing the tab or the fragment.
        openGroupUrl(item);
        return false;
    }

    private void openGroupUrl(ChannelItem item) {
        // Only the first channel's url is used. A missing or empty channel list opens nothing.
        if (item.channels != null && item.channels.size() > 0) {
            HipuWebViewActivity.launchForGroup(this, item.channels.get(0).url, item.id, item.fromId);
        }
    }

    /**
     * For CHANNELS, a null item means the first group from the group manager. The method returns
     * with no state changed when there are no groups, or when that first group has from-id "g114"
     * and null channels.
     */
    public void switchTab(HomeTab tab, ChannelItem item) {
        boolean needsReplace = false;
        if (tab == HomeTab.CHANNELS) {
            if (item == null) {
                List groups = AppConfig.getInstance().getGroupManager().getGroups();
                if (groups == null || groups.size() == 0) {
                    return;
                }
                item = (ChannelItem) groups.get(0);
                if ("g114".equals(item.fromId) && item.channels == null) {
                    return;
                }
            }
            if (item == null) {
                return;
            }
            // Coming from the app center, a new fragment is built for the group's type. It
            // receives any channel saved by the APP_CENTER branch, and the pending id is then
            // cleared so it is used only once.
            if (this.currentTab != HomeTab.CHANNELS) {
                this.currentTab = HomeTab.CHANNELS;
                this.channelFragment = createFragment(item);
                this.currentFragment = this.channelFragment;
                if (this.pendingChannelId != null) {
                    this.channelFragment.setChannel(this.pendingChannelId);
                    this.pendingChannelId = null;
                }
                EventTracker.track(HipuApplication.getInstance(), "navi_home_click_switch");
                HipuApplication.getInstance().appCenterShown = false;
                needsReplace = true;
            } else if (!this.channelFragment.isSameGroup(item)) {
                this.channelFragment = createFragment(item);
                this.currentFragment = this.channelFragment;
                needsReplace = true;
            }
            this.channelFragment.setGroup(item.id, item.fromId);
            HipuApplication.getInstance().currentGroupId = item.id;
            HipuApplication.getInstance().currentGroupFromId = item.fromId;
            // Dropping the reference makes refreshAppCenter a no-op while the channel tab is
            // showing.
            this.appCenterFragment = null;
        } else if (tab == HomeTab.APP_CENTER) {
            if (this.channelFragment != null) {
                this.channelFragment.getCurrentChannelId();
            }
            // Selecting the app center again while it already shows commits nothing. It only runs
            // the tab and red-dot refresh calls below.
            if (this.currentTab != HomeTab.APP_CENTER) {
                this.currentTab = HomeTab.APP_CENTER;
                this.appCenterFragment = new AppCenterFragment();
                this.currentFragment = this.appCenterFragment;
                if (this.channelFragment != null) {
                    // Saves the open channel so the next switch back to CHANNELS reopens it.
                    this.pendingChannelId = this.channelFragment.getCurrentChannelId();
                }
                needsReplace = true;
            }
        }
        refreshTabs();
        updateRedDot();
        // The fragment is replaced only when a new one was created, so reselecting the current
        // group keeps its state.
        if (needsReplace) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_content, this.currentFragment).commitAllowingStateLoss();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        HipuApplication.getInstance().onHomeResumed();
        DebugLog.d("AdvertisementLog", "NavibarHomeActivity onResume");
        if (!ReadSettings.getInstance().isNoImageMode()) {
            VideoManager.getInstance().setOnFullScreenListener(this.floatVideoListener);
        }
        // On first launch the guide activity is started by explicit package and class name, and
        // this activity finishes. None of the intent handling below runs on that resume.
        if (HipuApplication.getInstance().isFirstLaunch()) {
            HipuApplication.getInstance().setFirstLaunch(false);
            Intent intent = new Intent();
            intent.setClassName("com.wellatro.slim", "com.wellatro.news.ui.guide.UserGuideActivity");
            startActivity(intent);
            finish();
        } else {
            hideShareOverlay();
            // When the application's night mode differs from this activity's, the flag is flipped
            // and RecreateTask is posted 1 ms later. The task therefore runs after onResume
            // returns.
            if (HipuApplication.getInstance().nightMode != nightMode && Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                nightMode = !nightMode;
                new Handler().postDelayed(new RecreateTask(this), 1);
            }
            AppConfig.getInstance().updateChannelListFlag(false);
            // Group request: an unknown group id falls back to "g114" for both the item and
            // selectedGroupId. The tab switches to channels only when the app center is showing
            // and the group is not a groupurl.
            if (this.isGroupIntent && this.needsReload) {
                String targetGroupId = this.groupId;
                String targetChannelId = this.pendingChannelId;
                ChannelItem item = AppConfig.getInstance().getGroupManager().getGroup(targetGroupId);
                selectedGroupId = targetGroupId;
                if (item == null) {
                    item = AppConfig.getInstance().getGroupManager().getGroup("g114");
                    selectedGroupId = "g114";
                }
                if (this.currentFragment != this.channelFragment && !"groupurl".equals(item.type)) {
                    switchTab(HomeTab.CHANNELS, item);
                }
                this.needsReload = false;
                // The tab bar selects the group in every case, but only a non-groupurl group
                // pushes its id and channel into the fragment. groupId and pendingChannelId are
                // then cleared, so the request is applied once.
                if (this.channelFragment != null && item != null) {
                    this.bottomTabView.selectGroup(item);
                    if (!"groupurl".equals(item.type)) {
                        this.channelFragment.setGroupId(selectedGroupId);
                        this.channelFragment.setChannel(targetChannelId);
                    }
                    this.groupId = null;
                    this.pendingChannelId = null;
                }
            } else if (this.pendingChannelId != null && this.needsReload) {
                String targetChannelId = this.pendingChannelId;
                if (this.currentFragment != this.channelFragment) {
                    ChannelItem item = AppConfig.getInstance().getGroupManager().getGroup(selectedGroupId);
                    if (!"groupurl".equals(item.type)) {
                        switchTab(HomeTab.CHANNELS, item);
                    }
                }
                this.needsReload = false;
                if (this.channelFragment != null) {
                    this.channelFragment.setChannel(targetChannelId);
                    this.pendingChannelId = null;
                }
            } else if (this.pendingScrollToGroup) {
                this.pendingScrollToGroup = false;
                this.bottomTabView.scrollToGroupTab(this.groupId);
                return;
            }
            refreshTabs();
            updateRedDot();
            // Resumes after the first one post the pending ad report 2000 ms later on the weakly
            // held handler.
            if (!isFirstResume && AdManager.getInstance().hasPendingReport()) {
                this.handler.postDelayed(new DelayedReportTask(this), 2000);
            }
            isFirstResume = false;
            if (fromBackground) {
                long nowTimestamp = System.currentTimeMillis();
                long lastLeaveTime = PreferenceHelper.getLong("last_put_backend");
                // The return-from-background events are logged only when more than 300000 ms (5
                // minutes) have passed since the stored leave time. For example, a leave time
                // 360000 ms ago gives 360000 > 300000, so the events are sent. A stored value of 0
                // or less sends nothing.
                if (lastLeaveTime > 0 && nowTimestamp - lastLeaveTime > 300000) {
                    StatsLogger.logEvent(1602);
                    EventTracker.track(HipuApplication.getInstance(), "openApp");
                    BackendReporter.report();
                }
            }
            fromBackground = false;
            showPushDialog();
            VideoManager.getInstance().refreshState();
            VideoManager.getInstance().attachBottomBar(this.bottomTabView);
            handleDeepShare();
        }
    }

    /**
     * Uses the deep-share JSON stored on the application and clears it after handling, so each
     * link opens only once. An empty object, or a "doc" with an empty payload, returns before the
     * clear and stays stored for the next resume. A "doc" payload is the document id; a "channel"
     * payload is an object parsed by ChannelInfo.fromJson.
     */
    private void handleDeepShare() {
        JSONObject deepShare = HipuApplication.getInstance().deepShareData;
        if (deepShare != null) {
            DebugLog.d("DeepShare", deepShare.toString());
            if (deepShare.length() > 0) {
                String type = deepShare.optString("type");
                if ("doc".equals(type)) {
                    Intent intent = new Intent(this, NewsActivity.class);
                    String docid = deepShare.optString("payload");
                    if (TextUtils.isEmpty(docid)) {
                        return;
                    }
                    intent.putExtra("docid", docid);
                    intent.putExtra("source_type", -1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if ("channel".equals(type)) {
                    ChannelInfo channelInfo = ChannelInfo.fromJson(deepShare.optJSONObject("payload"));
                    if (channelInfo != null) {
                        ContentListActivity.launchForChannel(this, channelInfo, -1);
                    }
                }
                HipuApplication.getInstance().deepShareData = null;
            }
        }
    }

    private void refreshTabs() {
    }

    public void onChannelsReady() {
    }

    /**
     * Only records the request; onResume, which runs after this, applies it. A null action or any
     * action other than the three below changes nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.wellatro.action.SET_TO_CHANNEL")) {
                this.isGroupIntent = false;
                this.pendingChannelId = intent.getStringExtra("channelid");
                if (!TextUtils.isEmpty(this.pendingChannelId)) {
                    this.pendingChannelSwitch = true;
                }
                boolean isChannelChanged = intent.getBooleanExtra("is_channel_changed", false);
                boolean isGoToStart = intent.getBooleanExtra("tab_go_to_start", false);
                // launchChannelWithOptions always sets internal_launch, so its intents cancel the
                // onStart "-999" reset. The channel is then applied only by onResume.
                if (intent.getBooleanExtra("internal_launch", false)) {
                    this.pendingChannelSwitch = false;
                }
                // The launch helpers put no tab_go_to_start extra, so their intents set this to
                // false.
                this.channelFragment.goToStart = isGoToStart;
                boolean channelEditNeedFlag = intent.getBooleanExtra("channel_edit_need_flag", false);
                HipuApplication.getInstance().channelEditNeedFlag = channelEditNeedFlag;
                // A changed channel list invalidates the channel cache before onResume reloads.
                if (isChannelChanged) {
                    ChannelCache.getInstance().invalidate();
                }
                this.needsReload = true;
            } else if (action.equals("com.wellatro.action.SET_TO_GROUP")) {
                this.isGroupIntent = true;
                this.groupId = intent.getStringExtra("group_id");
                this.pendingChannelId = intent.getStringExtra("channelid");
                // Unlike the channel action, a group request always arms the onStart reset, even
                // with a null channel id.
                this.pendingChannelSwitch = true;
                this.needsReload = true;
            } else if (action.equals("com.wellatro.action.SCROLL_TO_GROUP")) {
                this.groupId = intent.getStringExtra("group_id");
                this.pendingScrollToGroup = true;
            }
        }
    }

    /**
     * Back actions in priority order: leave full-screen video; in the app center, return to the
     * "g114" group through the tab bar; otherwise ask for confirmation before exiting.
     */
    @Override
    public void onBackPressed() {
        if (HipuApplication.getInstance().videoFullScreen) {
            VideoManager.getInstance().exitFullScreen();
        } else if (this.currentTab == HomeTab.APP_CENTER) {
            ChannelItem item = AppConfig.getInstance().getGroupManager().getGroup("g114");
            this.bottomTabView.selectGroup(item);
        } else {
            long now = System.currentTimeMillis();
            // A first press, or one more than 10000 ms after the last confirmation press, shows
            // the bar and toast and records the time. For example, presses at t=0 and t=4000 exit.
            // Presses at t=0 and t=12000 only show the toast again, and t=12000 becomes the new
            // reference time.
            if (this.lastBackPressTime == 0 || now - this.lastBackPressTime > 10000) {
                this.bottomTabView.showBar();
                this.lastBackPressTime = now;
                ToastUtil.show(R.string.exit_confirm, false);
                HipuApplication.getInstance().setExitHint("");
                return;
            }
            StatsLogger.logEvent(1601);
            EventTracker.trackWithValue(this, "stopApp", "backKey");
            super.onBackPressed();
            LoginState.getInstance().setTipShown(false);
            // After super.onBackPressed finishes the activity, ExitEvent is posted to EventBus
            // subscribers. ExitTask then saves config state and cleans the cache off the main
            // thread.
            postClearEvent();
            new ExitTask().execute();
        }
    }

    private void postClearEvent() {
        EventBus.getDefault().post(new ExitEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the home screen as gone, both in a static field and on the application instance.
        HipuApplication.homeDestroyed = true;
        HipuApplication.getInstance().homeRunning = false;
        EventBus.getDefault().unregister(this);
        // Drops any DelayedReportTask still queued on this handler, so it cannot run after
        // destroy.
        this.handler.removeCallbacksAndMessages(null);
        this.bottomTabView.release();
        // Service type 20 is started when the CLEAR_IMAGE_CACHE flag is set and this instance has
        // not cleared the cache itself.
        if (!this.imageCacheCleared && FlagStore.getFlag(FlagStore.Key.CLEAR_IMAGE_CACHE, false)) {
            Intent intent = new Intent(this, HipuService.class);
            intent.putExtra("service_type", 20);
            startService(intent);
        }
        // Service type 30 is started only while exitServiceState is 0. Setting the state to 1
        // keeps later destroys in the same process from starting it again.
        if (HipuApplication.getInstance().exitServiceState == 0) {
            Intent intent = new Intent(this, HipuService.class);
            intent.putExtra("service_type", 30);
            startService(intent);
            HipuApplication.getInstance().exitServiceState = 1;
        }
        LoginState.getInstance().setActive(false);
        HipuApplication.getInstance().onHomeExit();
        HipuApplication.getInstance().releaseResources();
        PlayerState.getInstance().playingId = -1L;
    }

    /**
     * Runs the exit-time save and cache clean on the AsyncTask background thread and returns no
     * result.
     */
    class ExitTask extends AsyncTask<Void, Void, Void> {
        private ExitTask() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            AppConfig.getInstance().saveState(false);
            CacheCleaner.clean();
            return null;
        }
    }

    /**
     * The old overlay is removed first, so at most one overlay sits on the decor view. onResume
     * removes it again.
     */
    public void showShareOverlay() {
        hideShareOverlay();
        this.shareOverlay = new View(this);
        this.shareOverlay.setBackgroundColor(getResources().getColor(R.color.share_background));
        ((ViewGroup) getWindow().getDecorView()).addView(this.shareOverlay);
    }

    public void hideShareOverlay() {
        if (this.shareOverlay != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(this.shareOverlay);
            this.shareOverlay = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 111 with "group_change" reloads the groups. It reselects the current group,
        // falling back to "g114", unless the manage-group tab is selected; that tab's synthetic
        // group has no channels, so it opens no page and the app center stays.
        if (requestCode == 111 && data != null && data.getBooleanExtra("group_change", false)) {
            this.bottomTabView.reloadGroups();
            ChannelItem item = AppConfig.getInstance().getGroupManager().getGroup(HipuApplication.getInstance().currentGroupId);
            if (item == null) {
                item = AppConfig.getInstance().getGroupManager().getGroup("g114");
            }
            if (this.bottomTabView.isManageGroupSelected()) {
                ChannelItem group = new ChannelItem();
                group.id = "manageGroup";
                group.fromId = "manageGroup";
                group.name = "\u6dfb\u52a0\u5e94\u7528";
                // openGroupUrl reads item.channels, which is null for this new item, so no page is
                // opened.
                openGroupUrl(group);
            } else if (item != null) {
                handleChannelSelection(item);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only runs while LoginState asks for the tip. If the account manager is unavailable, the tip
     * is switched off and later checks do nothing.
     */
    protected void checkLoginTip() {
        if (LoginState.getInstance().shouldShowLoginTip()) {
            this.accountManager = AppConfig.getInstance().getAccountManager();
            if (!this.accountManager.isAvailable()) {
                LoginState.getInstance().setShowLoginTip(false);
                return;
            }
            Account account = AccountHelper.getXiaomiAccount(this);
            // The show flag is cleared before the dialog appears, so the tip is shown at most
            // once. The tip-shown state is set after show() and cleared again on exit by back
            // press.
            if (account != null) {
                LoginState.getInstance().setShowLoginTip(false);
                this.loginTipDialog = new XiaomiLoginTipDialog(this);
                this.loginTipDialog.setListener(this.loginTipListener);
                this.loginTipDialog.setAccountName(account.name);
                this.loginTipDialog.show();
                LoginState.getInstance().setTipShown(true);
            }
        }
    }

    /**
     * Keeps only a weak reference to the activity. Runnables passed to postDelayed run through the
     * Handler callback path, not handleMessage, so the null check here affects only plain
     * messages.
     */
    static class ActivityHandler extends Handler {
        private final WeakReference<NavibarHomeActivity> activityRef;

        public ActivityHandler(NavibarHomeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            NavibarHomeActivity activity = this.activityRef.get();
            if (activity != null) {
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Posts DelayedLoginTask about 30000 ms (30 seconds) later on a new main-thread Handler, not
     * the activity handler, so onDestroy's removeCallbacksAndMessages does not remove it.
     */
    private void scheduleDelayedTask() {
        new Handler().postDelayed(new DelayedLoginTask(this), 30000);
    }

    private void initStatistics() {
        StartupTasks.startStatistics();
        StartupTasks.startSession();
        StartupTasks.uploadPending();
    }

    /**
     * Does nothing for a null or finishing activity. A null channel id becomes "-999". isOpenTab
     * picks the slide-out-right animation; otherwise the transition is turned off.
     */
    public static void launchChannelWithOptions(Activity activity, String channelId, boolean isChannelChanged, boolean channelEditNeedFlag, boolean isOpenTab) {
        if (activity != null && !activity.isFinishing()) {
            if (channelId == null) {
                channelId = "-999";
            }
            Intent intent = new Intent(activity, NavibarHomeActivity.class);
            intent.setAction("com.wellatro.action.SET_TO_CHANNEL");
            intent.putExtra("channelid", channelId);
            intent.putExtra("is_channel_changed", isChannelChanged);
            intent.putExtra("channel_edit_need_flag", channelEditNeedFlag);
            intent.putExtra("internal_launch", true);
            activity.startActivity(intent);
            if (isOpenTab) {
                activity.overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
            } else {
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    private void showPushDialog() {
        // The RECV_PUSH flag is updated at most once per 600000 ms (10 minutes), measured from the
        // application's lastPushCheckTime.
        if (System.currentTimeMillis() - HipuApplication.getInstance().lastPushCheckTime > 600000) {
            FlagStore.updateFlag(FlagStore.Key.RECV_PUSH);
            HipuApplication.getInstance().lastPushCheckTime = System.currentTimeMillis();
        }
        try {
            PushMessage pushDataFromServer = HipuService.getPendingPush();
            if (pushDataFromServer != null && pushDataFromServer.extra != null) {
                // Pushes of type "64", "128", "256" or "512" are passed to the application's
                // silent-push handler without clearing the pending push.
                if (TextUtils.equals("64", pushDataFromServer.extra.type) || TextUtils.equals("128", pushDataFromServer.extra.type) || TextUtils.equals("256", pushDataFromServer.extra.type) || TextUtils.equals("512", pushDataFromServer.extra.type)) {
                    HipuApplication.getInstance().handleSilentPush();
                } else {
                    // Any other pending push is cleared before the dialog is built. If both
                    // message and title are empty, it is dropped without showing anything.
                    HipuService.clearPendingPush();
                    SimpleDialog.SimpleDialogBuilder builder = new SimpleDialog.SimpleDialogBuilder();
                    String content = pushDataFromServer.message;
                    if (TextUtils.isEmpty(content)) {
                        content = pushDataFromServer.title;
                    }
                    if (!TextUtils.isEmpty(content)) {
                        builder.setMessage(content).setLeftText(getString(R.string.push_dialog_cancel)).setRightText(getString(R.string.push_dialog_confirm)).setListener(new PushDialogListener(this, pushDataFromServer)).build(this).show();
                    }
                }
            }
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Forwarded only while the channel fragment is the one showing; while the app center shows,
     * the request is dropped.
     */
    public void forwardToChannel(ForwardRequest request) {
        if (this.currentFragment == this.channelFragment) {
            this.channelFragment.forward(request);
        }
    }

    /**
     * Only while the channel fragment is showing. In the app center, nothing is requested and the
     * caller's callback is not wrapped or passed on.
     */
    public void requestChannelData(String channelId, int direction, int count, int offset, int paginationType, LoadCallback callback) {
        if (this.currentFragment != null && this.currentFragment == this.channelFragment) {
            this.channelFragment.requestData(channelId, direction, count, offset, paginationType, new ChannelLoadCallback(this, callback));
        }
    }

    private void updateRedDot() {
        if ((!this.isNightMode ? !LoginState.getInstance().hasFlag("red_on_explore") : !DisplayManager.getInstance().hasRedDot()) || 0 != 0) {
        }
    }

    /**
     * Only shows the bar; passing false leaves the bar as it is.
     */
    @Override
    public void showBottomBar(boolean show) {
        if (this.bottomTabView != null && show) {
            this.bottomTabView.showBar();
        }
    }

    @Override
    public View getBottomBar() {
        return this.bottomTabView;
    }

    /**
     * Called by EventBus on the main thread. Events other than VideoFullScreenEvent are ignored,
     * and so is any event that arrives before the swipe view exists.
     */
    public void onEventMainThread(IBaseEvent event) {
        if (event != null && (event instanceof VideoFullScreenEvent)) {
            VideoFullScreenEvent videoFullScreenEvent = (VideoFullScreenEvent) event;
            if (this.swipeListenerView != null) {
                boolean isFullScreen = videoFullScreenEvent.fullScreen;
                showBottomBar(true);
                // In full screen the scroll listener is attached, the float-video listener is
                // removed and the margin goes to 0. Leaving full screen reverses all three.
                if (isFullScreen) {
                    this.swipeListenerView.setOnScrollListener(this.scrollListener);
                    VideoManager.getInstance().setOnFullScreenListener(null);
                } else {
                    this.swipeListenerView.setOnScrollListener(null);
                    VideoManager.getInstance().setOnFullScreenListener(this.floatVideoListener);
                }
                applyBottomMargin(isFullScreen);
                if (this.bottomTabView != null) {
                    this.bottomTabView.refreshLayout();
                }
            }
        }
    }

    /**
     * true gives no bottom margin, false gives the bottom bar height.
     */
    private void applyBottomMargin(boolean noBottomMargin) {
        int marginBottom = noBottomMargin ? 0 : (int) getResources().getDimension(R.dimen.bottom_bar_height);
        RelativeLayout.LayoutParams swipeLayoutParams = (RelativeLayout.LayoutParams) this.swipeListenerView.getLayoutParams();
        swipeLayoutParams.setMargins(0, 0, 0, marginBottom);
        this.swipeListenerView.setLayoutParams(swipeLayoutParams);
        // Asks for a new layout pass after setLayoutParams.
        this.swipeListenerView.requestLayout();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // SEND_APP_LIST defaults to true, so the app-check service starts whenever no value is
        // stored. updateFlag is called after the service starts.
        if (FlagStore.getFlag(FlagStore.Key.SEND_APP_LIST, true)) {
            startService(new Intent(this, AppCheckService.class));
            FlagStore.updateFlag(FlagStore.Key.SEND_APP_LIST);
        }
    }

    /**
     * Picks the fragment class from the group type, compared case-insensitively. Any other or null
     * type gives DefaultChannelFragment.
     */
    private ChannelFragment createFragment(ChannelItem item) {
        if ("groupext3".equalsIgnoreCase(item.type)) {
            return new GroupExt3Fragment();
        }
        if ("groupext4".equalsIgnoreCase(item.type)) {
            return new GroupExt4Fragment();
        }
        return new DefaultChannelFragment();
    }

    /**
     * Refreshes only when the app center fragment exists; switchTab sets it to null on the channel
     * tab.
     */
    public void refreshAppCenter() {
        if (this.appCenterFragment instanceof AppCenterFragment) {
            ((AppCenterFragment) this.appCenterFragment).refresh();
        }
    }

    public enum HomeTab {
        CHANNELS,
        APP_CENTER
    }

    /**
     * Completion callback for requestChannelData; ChannelLoadCallback receives the caller's
     * instance.
     */
    public interface LoadCallback {
        void onDone();
    }

    /**
     * These static methods take the activity as a parameter and reach its private fields and
     * methods for code outside the class.
     */
    public static boolean isChannelChanged(NavibarHomeActivity navibarHomeActivity) {
        return navibarHomeActivity.channelChanged;
    }

    /**
     * Returns handleChannelSelection's result: true for a channel-tab switch, false for an opened
     * group page.
     */
    public static boolean applyChannel(NavibarHomeActivity navibarHomeActivity, ChannelItem channelItem) {
        return navibarHomeActivity.handleChannelSelection(channelItem);
    }

    /**
     * Sets the flag and returns the value it was given.
     */
    public static boolean setChannelChanged(NavibarHomeActivity navibarHomeActivity, boolean changed) {
        navibarHomeActivity.channelChanged = changed;
        return changed;
    }

    public static Fragment getCurrentFragment(NavibarHomeActivity navibarHomeActivity) {
        return navibarHomeActivity.currentFragment;
    }

    public static void updateBottomMargin(NavibarHomeActivity navibarHomeActivity, boolean noBottomMargin) {
        navibarHomeActivity.applyBottomMargin(noBottomMargin);
    }

    public static int getActivityId(NavibarHomeActivity navibarHomeActivity) {
        return navibarHomeActivity.pageType;
    }

    /**
     * Returns pageType, the same value as getActivityId.
     */
    public static int getActivityType(NavibarHomeActivity navibarHomeActivity) {
        return navibarHomeActivity.pageType;
    }

    public static HomeBottomTabView getBottomTabView(NavibarHomeActivity navibarHomeActivity) {
        return navibarHomeActivity.bottomTabView;
    }

    /**
     * May be a different instance from the one committed when no transaction has run yet;
     * switchTab and onCreate keep currentFragment in step with it.
     */
    public static ChannelFragment getChannelFragment(NavibarHomeActivity navibarHomeActivity) {
        return navibarHomeActivity.channelFragment;
    }
}
