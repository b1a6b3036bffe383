/*
 * Overlays one video player on a news list or pager and keeps it lined up over the item view being
 * played, by scrolling its own content rather than moving the player. Playback starts through
 * playFloating, which sizes and aligns the player to an item view, or through playInline and
 * switchVideoView; shouldBlockPlayback gates all three on the network and the no-wifi setting. The
 * scroll and page listeners returned by getOnScrollListener and getOnPageChangeListener realign
 * the player as the host scrolls, and reset it when the item moves away or slides under the top or
 * bottom bars. When playback completes, a recommendation list or a guide panel is inflated once
 * from a ViewStub and shown in place of the player. The fields currentView, currentItem, floating,
 * videoActive and showingRecommend are shared by all these paths, and the reset methods clear them
 * together.
 */
package com.wellatro.news.ui.widgets.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.ui.content.NewsActivity;
import com.wellatro.news.ui.widgets.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Channel;
import unnamed.UserDataCenter;
import unnamed.ChannelGroup;
import unnamed.NewsItem;
import unnamed.NewsItemParser;
import unnamed.ChannelManager;
import unnamed.VideoNewsItem;
import unnamed.ScrollDirectionListener;
import unnamed.PlayWithoutWifiListener;
import unnamed.RecommendReplayListener;
import unnamed.GuideReplayListener;
import unnamed.GuideMoreListener;
import unnamed.RecommendVideoCallback;
import unnamed.HeaderPullingListener;
import unnamed.RecommendVideoAdapter;
import unnamed.VideoManager;
import unnamed.FadeAnimationUtil;
import unnamed.ToastUtil;
import unnamed.LogUtil;
import unnamed.NetworkUtil;
import unnamed.PageTracker;
import unnamed.VideoCard;
import unnamed.RecommendVideoApi;
import unnamed.RelatedNewsReportTask;

/**
 * Registers itself as the player's playback listener in initView, which is how onPlaybackCompleted
 * is reached.
 */
public class FloatVideoView extends FrameLayout implements MediaPlayerView.PlaybackListener {
    public static final String TAG = FloatVideoView.class.getSimpleName();
    private MediaPlayerView playerView;
    private View backgroundView;
    /**
     * Item view the player is aligned over; null means there is nothing to follow, which makes
     * playFloating return and onPlaybackCompleted reset instead of showing an end overlay.
     */
    private View currentView;
    private NewsItem currentItem;
    private OnFullScreenListener fullScreenListener;
    private OnVideoViewVisibleListener visibleListener;
    private PageChangeHandler pageChangeListener;
    private ScrollDirectionListener scrollListener;
    /**
     * Last size given to resizeView; it is restored on full-screen exit, reused to size the
     * overlays, and used as the player height in isVideoCoveredByTop.
     */
    private int viewWidth, viewHeight;
    /**
     * Image and title views of the playing item, hidden while the player covers them and shown
     * again when playback stops.
     */
    private View topView;
    private View bottomView;
    private boolean visibleFlag = true;
    private boolean showingRecommend = false;
    /**
     * Set by playFloating and playInline and cleared by the reset methods; the scroll and page
     * handlers only reset the player while it is true.
     */
    boolean floating = false;
    /**
     * Guards pauseVideo and stopVideo so the player is released or destroyed at most once per
     * start.
     */
    private boolean videoActive;
    private LinearLayout recommendView;
    private RecyclerView recommendList;
    private RecommendVideoAdapter recommendAdapter;
    private TextView replayButton;
    private LinearLayout guideView;
    private TextView getMoreButton;
    final String playWithoutWifiKey = "playVideoWithoutWIFI";
    /**
     * Last on-screen Y of currentView, which the scroll handlers compare with the new Y to see
     * which way the item moved.
     */
    private int imagePreLocationY = 0;

    // bridges for the listener classes

    public static void showRecommendVideos(FloatVideoView view, JSONObject answer) {
        // Static so that listener and callback classes outside this class can reach the private
        // parse and update steps; answer is the raw recommendation JSON.
        view.updateRecommendList(view.parseRecommendVideos(answer));
    }

    public static void replay(FloatVideoView view) {
        // Restarts currentItem over currentView with null overlay views, so setOverlayViews is
        // skipped and the earlier image and title views stay in use; if a reset already cleared
        // currentView, playFloating returns without playing.
        view.playFloating(view.currentView, null, null, view.currentItem);
    }

    public static Channel getVideoChannel(FloatVideoView view) {
        return view.getVideoChannel();
    }

    public static ChannelGroup getVideoGroup(FloatVideoView view) {
        return view.getVideoGroup();
    }

    public FloatVideoView(Context context) {
        super(context);
        this.initView();
    }

    public FloatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();

    }

    public FloatVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initView();
    }

    /**
     * Runs from every constructor; inflating with attachToRoot true makes the layout's children
     * findable by id inside this view.
     */
    private void initView() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.widget_float_video_view, this, true);

        backgroundView = this.findViewById(R.id.video_background_view);
        playerView = (MediaPlayerView) this.findViewById(R.id.video_player_view);
        playerView.setOnFullScreenListener(new FullScreenHandler());
        playerView.setMediaPlayerListener(this);
        playerView.setBackgroundColor(Color.BLACK);
        videoActive = false;
    }

    /**
     * If the manager is already playing this item's URL, the running video is handed to this
     * player instead of being restarted; otherwise playback starts inline from the beginning. The
     * switch calls on VideoManager bracket both paths.
     */
    public void switchVideoView(int viewWidth, int viewHeight, NewsItem newsItem, View mImageView, View mImageTitleView) {
        Log.d(TAG, "switchVideoView");
        resizeViews(viewWidth, viewHeight);
        VideoManager videoManager = VideoManager.getInstance();
        videoManager.prepareSwitch();
        // Both conditions are needed: matching the URL alone would attach a stopped video, and
        // playing alone would attach another item's video.
        if (((videoManager.isPlaying()) && getVideoUrl(newsItem).equals(videoManager.getPlayingVideoUrl()))) {
            playerView.playNewVideo(VideoManager.getInstance().getPlayingVideo());
            playerView.switchVideo(newsItem);
            videoActive = true;
            showingRecommend = false;
        } else {
            showBackground();
            playInline(newsItem, mImageView, mImageTitleView);
        }
        videoManager.clearSwitchState();
        videoManager.finishSwitch();
        currentItem = newsItem;
    }

    private String getVideoUrl(NewsItem newsItem) {
        // Stays empty unless the item is a VideoCard or a VideoNewsItem. An empty URL does not
        // match a playing URL unless that URL is empty too.
        String videoUrl = "";
        if (newsItem instanceof VideoCard) {
            videoUrl = ((VideoCard) newsItem).videoUrl;
        } else if (isVideoItem(newsItem)) {
            videoUrl = ((VideoNewsItem) newsItem).videoUrl;
        }
        return videoUrl;
    }

    /**
     * Sets the player and background to the given size and clears all three scroll offsets, so the
     * player sits at the top-left of this view until something realigns it.
     */
    private void resizeViews(int viewWidth, int viewHeight) {
        resizeView(viewWidth, viewHeight, playerView);
        resizeView(viewWidth, viewHeight, backgroundView);
        this.scrollTo(0, 0);
        playerView.scrollTo(0, 0);
        backgroundView.scrollTo(0, 0);

    }

    public void fadeInBackground() {
        FadeAnimationUtil.fadeIn(backgroundView, 300, null);
    }

    public void showBackground() {
        if (backgroundView.getVisibility() != VISIBLE) {
            backgroundView.setVisibility(VISIBLE);
        }
    }

    public void hideBackground() {
        if (backgroundView.getVisibility() == VISIBLE) {
            backgroundView.setVisibility(GONE);
        }
    }

    public void fadeOutBackground() {
        FadeAnimationUtil.fadeOut(backgroundView, 300, null);
    }

    /**
     * Steps run in this order: gate check, hide end overlays, record the target view, size to it,
     * align by scrolling, record its screen Y for the scroll-direction tests, then start the
     * video.
     */
    public void playFloating(View currentView, View mImageView, View mImageTitleView, NewsItem newsItem) {
        // When the wifi warning is shown, the same arguments are handed to the dialog's listener,
        // and the caller gets an early return here.
        if (shouldBlockPlayback(currentView, mImageView, mImageTitleView, newsItem) || currentView == null) {
            return;
        }
        hideRecommendViews();
        this.currentView = currentView;

        if (mImageView != null && mImageTitleView != null) {
            setOverlayViews(mImageView, mImageTitleView);
        }

        // getWidth and getHeight return 0 before the item view has been laid out, which would size
        // the player to 0 by 0.
        int width = currentView.getWidth();
        int height = currentView.getHeight();
        resizeView(width, height, playerView);
        resizeView(width, height, backgroundView);

        alignWithVisibleView(currentView);
        int[] currentViewLocation = new int[2];
        currentView.getLocationOnScreen(currentViewLocation);
        // Seeds the scroll-direction baseline with the position at start, so the first scroll
        // callback compares against it.
        imagePreLocationY = currentViewLocation[1];
        fadeInBackground();
        playerView.playNewVideo(newsItem);
        videoActive = true;
        showingRecommend = false;
        floating = true;
        currentItem = newsItem;
    }

    /**
     * Neither resizes nor aligns, and currentView is left as it was; the caller provides the size,
     * as switchVideoView does through resizeViews before calling this.
     */
    public void playInline(NewsItem newsItem, View mImageView, View mImageTitleView) {
        if (shouldBlockPlayback(null, null, null, newsItem)) {
            return;
        }
        if (mImageView != null && mImageTitleView != null) {
            setOverlayViews(mImageView, mImageTitleView);
        }
        fadeInBackground();
        playerView.playNewVideo(newsItem);
        videoActive = true;
        showingRecommend = false;
        floating = true;
        currentItem = newsItem;
    }

    private void hideRecommendViews() {
        if (guideView != null) {
            guideView.setVisibility(GONE);
        }
        if (recommendView != null) {
            recommendView.setVisibility(GONE);
        }
    }

    // Returns true when playback must not start now: no network, or a non-wifi warning is shown first.
    private boolean shouldBlockPlayback(View currentView, View mImageView, View mImageTitleView, NewsItem newsItem) {
        // Starts blocked; only the last branch, connected and either on wifi or allowed without
        // it, clears it.
        boolean blocked = true;
        if (!NetworkUtil.isConnected()) {
            ToastUtil.show(R.string.network_error_not_commit, false);
        } else if (!"wifi".equalsIgnoreCase(NetworkUtil.getNetworkType(HipuApplication.getInstance().getApplicationContext())) && !HipuApplication.getInstance().playWithoutWifiAllowed) {
            showWifiWarning(currentView, mImageView, mImageTitleView, newsItem);
        } else {
            blocked = false;
        }
        return blocked;
    }

    private void showWifiWarning(final View currentView, final View mImageView, final View mImageTitleView, final NewsItem newsItem) {
        // The left button cancels and the right one continues; the listener receives this view and
        // every playback argument.
        new SimpleDialog.SimpleDialogBuilder()
                .setMessage(getContext().getString(R.string.play_video_without_wifi))
                .setLeftText(getContext().getString(R.string.cancel))
                .setRightText(getContext().getString(R.string.play_video_without_wifi_go_on))
                .setListener(new PlayWithoutWifiListener(this, currentView, newsItem, mImageView, mImageTitleView))
                .build(getContext())
                .show();
    }

    /**
     * showTopView runs before the references change, so the previous item's image is made visible
     * again and its title hidden; then the new item's image and title are both hidden so the
     * player shows alone.
     */
    private void setOverlayViews(View mImageView, View mImageTitleView) {
        this.showTopView();
        topView = mImageView;
        hideTopView();
        bottomView = mImageTitleView;
        hideBottomView();
    }

    /**
     * Used after full-screen exit: the item's image stays hidden under the player and its title is
     * shown.
     */
    private void swapOverlayViews() {
        hideTopView();
        showBottomView();
    }

    /**
     * Shows the item image and hides its title, uncovering the picture when the player goes away.
     */
    public void showTopView() {
        if (this.topView != null) {
            this.topView.setVisibility(View.VISIBLE);
        }
        if (this.bottomView != null) {
            this.bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * The cast requires the view to be a direct child of a FrameLayout. Every call also overwrites
     * viewWidth and viewHeight, so the last call wins; the overlay inflaters pass the stored size
     * back in, which leaves it unchanged.
     */
    private void resizeView(int viewWidth, int viewHeight, View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

        this.viewHeight = params.height = viewHeight;
        this.viewWidth = params.width = viewWidth;

        view.setLayoutParams(params);
    }

    /**
     * Scrolls this layout's content by the screen-space gap between the target view and whichever
     * view is showing. Example: player top at y=200 and item top at y=800 give dy = 200 - 800 =
     * -600, and scrollBy(0, -600) moves the content down 600 so the player lands at 800.
     */
    private void alignWithVisibleView(View view) {
        if (view == null) return;
        // Set while the player is full screen, so scrolls then leave the player where it is.
        if (HipuApplication.getInstance().videoMoveDisabled) {
            return;
        }
        View visibleView = getVisibleViewForMove();
        int currentViewLocation[] = new int[2];
        view.getLocationOnScreen(currentViewLocation);
        int[] visibleViewLocation = new int[2];
        if (visibleView != null) {
            visibleView.getLocationOnScreen(visibleViewLocation);
            this.scrollBy(visibleViewLocation[0] - currentViewLocation[0], visibleViewLocation[1] - currentViewLocation[1]);
        }
    }

    // While an end-of-playback overlay is visible, it is aligned instead of the player.
    private View getVisibleViewForMove() {
        if (showingRecommend) {
            if (guideView != null && guideView.getVisibility() == VISIBLE) {
                return guideView;
            } else if (recommendView != null && recommendView.getVisibility() == VISIBLE) {
                return recommendView;
            }
        }
        return playerView;
    }

    @Override
    public void onPlaybackCompleted(NewsItem newsItem) {
        if (VideoManager.getInstance().isEndViewDisabled() || !isVideoItem(newsItem)) {
            resetVideoView();
            return;
        }
        if (currentView == null) {
            resetVideoView();
            return;
        }
        showingRecommend = true;
        if (isVideoItem(newsItem)) {
            inflateOverlayForType(newsItem);
            handlePlaybackEnd(newsItem);
        }
    }

    /**
     * Type 21 uses the recommend panel and type 23 the guide panel; other types inflate nothing,
     * and handlePlaybackEnd then resets. Each panel is inflated once and kept for later
     * completions.
     */
    private void inflateOverlayForType(NewsItem newsItem) {
        VideoNewsItem video = (VideoNewsItem) newsItem;
        if (video.type == 21) {
            if (recommendView == null) {
                inflateRecommendView();
            }
        } else if (video.type == 23) {
            if (guideView == null) {
                inflateGuideView();
            }
        }
    }

    private void inflateRecommendView() {
        // After its first inflate the stub is no longer in the tree, so the null check lets a
        // repeated lookup pass.
        ViewStub stub = (ViewStub) this.findViewById(R.id.recommend_view_stub);
        if (stub != null) {
            stub.inflate();
        }
        recommendView = (LinearLayout) this.findViewById(R.id.recommend_view);
        recommendView.setVisibility(View.GONE);
        // The overlay takes the player's last stored size, so it covers the same area.
        resizeView(viewWidth, viewHeight, recommendView);
        recommendList = (RecyclerView) this.findViewById(R.id.recommend_video_list);
        // The recommendations scroll horizontally, left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recommendList.setLayoutManager(layoutManager);
        recommendAdapter = new RecommendVideoAdapter(getContext());
        recommendList.setAdapter(recommendAdapter);
        replayButton = (TextView) this.findViewById(R.id.replay_button);
        replayButton.setOnClickListener(new RecommendReplayListener(this));
    }

    private void inflateGuideView() {
        ViewStub stub = (ViewStub) this.findViewById(R.id.guide_view_stub);
        if (stub != null) {
            stub.inflate();
        }
        guideView = (LinearLayout) this.findViewById(R.id.guide_view);
        guideView.setVisibility(View.GONE);
        resizeView(viewWidth, viewHeight, guideView);

        replayButton = (TextView) this.findViewById(R.id.replay_button);
        getMoreButton = (TextView) this.findViewById(R.id.get_more_button);
        replayButton.setOnClickListener(new GuideReplayListener(this));
        getMoreButton = (TextView) this.findViewById(R.id.get_more_button);
        getMoreButton.setOnClickListener(new GuideMoreListener(this));
    }

    private Channel getVideoChannel() {
        // Returns the first non-null channel in group "g114" whose name equals the fixed string,
        // ignoring case, or null when the list is null, empty or has no match.
        List<Channel> allChannels = ChannelManager.getInstance().getChannels("g114");
        if (allChannels == null || allChannels.size() < 1) {
            return null;
        }
        for (int i = 0; i < allChannels.size(); i++) {
            Channel channel = allChannels.get(i);
            if (channel != null && "视频".equalsIgnoreCase(channel.name)) {
                return channel;
            }
        }
        return null;
    }

    private ChannelGroup getVideoGroup() {
        // Returns the first group whose id equals "g184", or null when there are no groups or none
        // match.
        List<ChannelGroup> allGroups = UserDataCenter.getInstance().getGroupInfo().getGroups();
        if (allGroups == null || allGroups.size() < 1) {
            return null;
        }
        for (ChannelGroup group : allGroups) {
            if ("g184".equals(group.groupId)) {
                return group;
            }
        }
        return null;
    }

    private void handlePlaybackEnd(NewsItem newsItem) {
        VideoNewsItem video = (VideoNewsItem) newsItem;
        // For type 21 the recommendations are fetched with the item's source and own doc ids, and
        // the reply goes to a callback bound to this view; showRecommendVideos is the bridge that
        // parses a reply and shows it.
        if (video.type == 21) {
            if (recommendView != null) {
                RecommendVideoApi.fetch(video.sourceDocId, video.docId, new RecommendVideoCallback(this));
            } else {
                resetVideoView();
            }
        } else if (video.type == 23) {
            if (guideView != null) {
                // pauseVideo releases the player, fades it out and calls showTopView, so the image
                // and title are hidden again afterwards, before the guide fades in.
                this.pauseVideo();
                hideTopView();
                hideBottomView();
                FadeAnimationUtil.fadeIn(guideView, 300, null);
            } else {
                resetVideoView();
            }
        } else {
            resetVideoView();
        }
    }

    /**
     * Does nothing unless currentItem is still a video. It fills the adapter, jumps to the first
     * entry, fades the panel in over the hidden item views and reports the exposure; a JSON error
     * in the report is only printed and does not affect the display.
     */
    private void updateRecommendList(ArrayList<NewsItem> videoList) {
        if (isVideoItem(currentItem)) {
            recommendAdapter.setData(videoList, currentItem.docId);
            recommendList.scrollToPosition(0);
            FadeAnimationUtil.fadeIn(recommendView, 300, null);
            hideTopView();
            hideBottomView();
            try {
                reportRecommendExposure(videoList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Reports the docids and positions of the recommended videos that were shown.
    private void reportRecommendExposure(ArrayList<NewsItem> videoList) throws JSONException {
        JSONArray docids = new JSONArray();
        // Null entries are skipped, but they still take up a position.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i) != null) {
                JSONObject doc = new JSONObject();
                // pos is the list index as a string; for [A, null, C] the array holds A at "0" and
                // C at "2".
                doc.put("docid", videoList.get(i).docId);
                doc.put("pos", String.valueOf(i));
                docids.put(doc);
            }
        }
        RelatedNewsReportTask logger = new RelatedNewsReportTask(null);
        // Passes the current page, the item's log metadata, doc id and impression id, the shown
        // entries, and two fixed tags, then dispatches the report.
        logger.setParams(PageTracker.getCurrentPage(), currentItem.logMeta, currentItem.docId, docids, "video_live", "relatedNewsInline", currentItem.impId);
        logger.dispatch();
    }

    /**
     * A missing "recommend_video" array yields an empty list, and entries that are not objects or
     * that the parser rejects are dropped, so list positions can differ from JSON indices. Each
     * video entry gets the current item's doc id as sourceDocId, which handlePlaybackEnd sends
     * with the fetch when such an item later completes here.
     */
    private ArrayList<NewsItem> parseRecommendVideos(JSONObject obj) {
        ArrayList<NewsItem> videoList = new ArrayList<NewsItem>();
        JSONArray array = obj.optJSONArray("recommend_video");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {
                    NewsItem item = NewsItemParser.parse(jsonObject);
                    if (item != null) {
                        if (isVideoItem(item)) {
                            VideoNewsItem videoItem = (VideoNewsItem) item;
                            videoItem.sourceDocId = currentItem.docId;
                        }
                        videoList.add(item);
                    }
                }
            }
        }
        return videoList;
    }

    private void hideTopView() {
        if (topView != null) {
            topView.setVisibility(GONE);
        }
    }

    private void hideBottomView() {
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
    }

    private void showBottomView() {
        if (bottomView != null) {
            bottomView.setVisibility(VISIBLE);
        }
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    /**
     * Realigns the player on every scroll frame without forwarding it, and forwards selection and
     * state changes to the optional delegate; getOnPageChangeListener creates it with none.
     */
    class PageChangeHandler implements ViewPager.OnPageChangeListener {
        ViewPager.OnPageChangeListener delegate;
        private int currentPage = 0;
        private int lastPage = 0;

        public PageChangeHandler(ViewPager.OnPageChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            alignWithVisibleView(currentView);
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Example: a swipe from page 0 to 1 sets currentPage to 1, and at idle 0 != 1
                // resets the player; a swipe that springs back leaves both at 0 and keeps it.
                if (floating && lastPage != currentPage) {
                    if (visibleListener != null) {
                        visibleListener.onVideoViewVisible();
                    }
                    resetVideoView();
                }
                lastPage = currentPage;
            }
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Shared by every list bound through bindListView; extraScrollListener is an optional
     * additional listener that receives each scroll after alignment.
     */
    class ScrollHandler extends ScrollDirectionListener {
        AbsListView.OnScrollListener extraScrollListener;

        private ScrollHandler() {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // While the player is switching to or from full screen, it is only resized to the
            // item's measured size and realigned; the base class handling and the extra listener
            // are skipped.
            if (playerView.isFullScreenSwitching()) {
                if (currentView != null && !HipuApplication.getInstance().videoMoveDisabled) {
                    resizeView(currentView.getMeasuredWidth(), currentView.getMeasuredHeight(), playerView);
                    alignWithVisibleView(currentView);
                }
                return;
            }
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            alignWithVisibleView(currentView);
            if (extraScrollListener != null) {
                extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

        @Override
        protected void onScrollUp() {
            if (floating && currentView != null) {
                int[] currentViewLocation = new int[2];
                currentView.getLocationOnScreen(currentViewLocation);
                logMessage("onScrollUp: mImagePreLocationY" + imagePreLocationY);
                logMessage("onScrollUp: mImagePreLocationY" + currentViewLocation[1]);

                // Resets unless the item's Y dropped since the last check. Example: 500 then 450
                // keeps playing, while 500 then 500 resets.
                if (imagePreLocationY <= currentViewLocation[1]) {
                    resetVideoView();
                }
                imagePreLocationY = currentViewLocation[1];
                logMessage("onScrollUp: mImagePreLocationY" + imagePreLocationY);
            }

            // The first check may already have reset and cleared floating; otherwise a player
            // whose bottom sits above the top bars is stopped through resetFloatVideo, which
            // destroys it.
            if (floating && isVideoCoveredByTop()) {
                if (visibleListener != null) {
                    visibleListener.onVideoViewVisible();
                }
                if (LogUtil.getLevel() <= Log.VERBOSE) Log.d(TAG, "onScrollUp: ");
                resetFloatVideo();
            }
        }

        @Override
        protected void onScrollDown() {
            if (floating && currentView != null) {
                int[] currentViewLocation = new int[2];
                currentView.getLocationOnScreen(currentViewLocation);
                logMessage("onScrollDown: mImagePreLocationY" + imagePreLocationY);
                logMessage("onScrollDown: mImagePreLocationY" + currentViewLocation[1]);
                // Mirror of the upward test: resets unless Y grew. Example: 300 then 350 keeps
                // playing, while 300 then 300 resets.
                if (imagePreLocationY >= currentViewLocation[1]) {
                    resetVideoView();
                }

                imagePreLocationY = currentViewLocation[1];
                logMessage("onScrollDown: mImagePreLocationY" + imagePreLocationY);
            }
            // A player pushed under the bottom bars is stopped the same way as one covered at the
            // top.
            if (floating && isVideoHiddenAtBottom()) {
                if (visibleListener != null) {
                    visibleListener.onVideoViewVisible();
                }
                if (LogUtil.getLevel() <= Log.VERBOSE) Log.d(TAG, "onScrollDown: ");
                resetFloatVideo();
            }

        }
    }

    /**
     * On entry it saves and clears the scroll offset so the player sits at the origin, then
     * stretches the player to match the parent; on exit it restores the offset and the stored
     * size, then shows the item title.
     */
    class FullScreenHandler implements MediaPlayerView.FullScreenListener {
        private int savedScrollX;
        private int savedScrollY;

        private FullScreenHandler() {
        }

        @Override
        public void onFullScreenEnter() {
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenEnter();
            }
            // Scrolls neither move nor size the player while it is full screen.
            HipuApplication.getInstance().videoMoveDisabled = true;
            // The offsets must be read before scrollTo(0, 0), or exit would restore the origin.
            savedScrollX = getScrollX();
            savedScrollY = getScrollY();
            FloatVideoView.this.scrollTo(0, 0);
            FrameLayout.LayoutParams params = (LayoutParams) playerView.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);
        }

        @Override
        public void onFullScreenExit() {
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenExit();
            }
            HipuApplication.getInstance().videoMoveDisabled = false;
            FloatVideoView.this.scrollTo(savedScrollX, savedScrollY);
            LayoutParams params = (LayoutParams) playerView.getLayoutParams();
            params.width = viewWidth;
            params.height = viewHeight;
            playerView.setLayoutParams(params);
            swapOverlayViews();
        }
    }

    private boolean isVideoCoveredByTop() {
        // Example: player top at y=50 and height 200 give a bottom of 250; top bars of 180 plus a
        // status bar of 75 give 255, so the player counts as covered.
        return getVideoViewLocationY() + this.viewHeight < getTopViewsHeight() + getStatusBarHeight();
    }

    private int getTopViewsHeight() {
        int topViewsHeight = 0;
        for (View view : VideoManager.getInstance().getTopViews()) {
            if (view != null) {
                topViewsHeight += view.getHeight();
            }
        }
        return topViewsHeight;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name and returns 0 when that resource
        // does not exist.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private boolean isVideoHiddenAtBottom() {
        int screenHeight = getScreenHeight();
        int videoViewLocationY = getVideoViewLocationY();
        int bottomViewsHeight = getBottomViewsHeight();
        logMessage("isVideoViewInvisibleAtBottom: screenHeight" + screenHeight);
        logMessage("isVideoViewInvisibleAtBottom: videoViewLocationY" + videoViewLocationY);
        logMessage("isVideoViewInvisibleAtBottom: bottomViewsHeight" + bottomViewsHeight);

        // True when the gap from the player's top to the screen bottom is smaller than the bottom
        // bars' total height. Example: 1920 - 1800 = 120 < 150 means hidden. An unset screen
        // height of 0 always gives false.
        return screenHeight > 0 && screenHeight - videoViewLocationY < bottomViewsHeight;
    }

    private int getScreenHeight() {
        return HipuApplication.getInstance().screenHeight;
    }

    private int getVideoViewLocationY() {
        int videoViewLocation[] = new int[2];
        playerView.getLocationOnScreen(videoViewLocation);
        return videoViewLocation[1];
    }

    private int getBottomViewsHeight() {
        int bottomViewsHeight = 0;
        for (View view : VideoManager.getInstance().getBottomViews()) {
            if (view != null) {
                bottomViewsHeight += view.getHeight();
            }
        }
        return bottomViewsHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every new touch clears the player's full-screen-switching flag, so the ScrollHandler
        // switching path lasts at most until the next finger down; the event is then dispatched
        // normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            playerView.clearFullScreenSwitching();
            logMessage("dispatchTouchEvent: down");
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnFullScreenListener {
        void onFullScreenEnter();

        void onFullScreenExit();
    }

    /**
     * The background always fades out; the player is released, faded and the item image shown only
     * when it was active.
     */
    public void pauseVideo() {
        fadeOutBackground();
        if (videoActive) {
            playerView.release();
            FadeAnimationUtil.fadeOut(playerView, 300, null);
            showTopView();
            videoActive = false;
        }
    }

    /**
     * Like pauseVideo but destroys the player and does not show the item image; resetFloatVideo
     * shows it afterwards.
     */
    public void stopVideo() {
        fadeOutBackground();
        if (videoActive) {
            playerView.destroy();
            FadeAnimationUtil.fadeOut(playerView, 300, null);
            videoActive = false;
        }
    }

    /**
     * Differs from resetVideoView only in stopping through stopVideo instead of pauseVideo.
     */
    public void resetFloatVideo() {
        stopVideo();
        showTopView();
        hideRecommendViews();
        currentView = null;
        showingRecommend = false;
        floating = false;
    }

    public void resetVideoView() {
        pauseVideo();
        showTopView();
        hideRecommendViews();
        currentView = null;
        showingRecommend = false;
        floating = false;
    }

    /**
     * Hides the player at once without a fade and drops its wake lock and orientation handling,
     * but leaves floating and showingRecommend as they are.
     */
    public void releaseVideoView() {
        fadeOutBackground();
        hideRecommendViews();
        currentView = null;
        playerView.releaseWakeLock();
        playerView.disableOrientation();
        if (isVideoPlayerVisible() || videoActive){
            playerView.setVisibility(View.GONE);
            showTopView();
            videoActive = false;
        }
    }

    public interface OnVideoViewVisibleListener {
        void onVideoViewVisible();
    }

    public void setOnVideoViewVisibleListener(OnVideoViewVisibleListener listener) {
        this.visibleListener = listener;
    }

    public void bindListView(PullToRefreshListView listView) {
        bindListView(listView, null);
    }

    /**
     * The same ScrollHandler is registered under TAG for every list, so the last call's extra
     * listener serves all bound lists. The header pulling listener is set even when the
     * refreshable view is not an AbsListView.
     */
    public void bindListView(PullToRefreshListView listView, AbsListView.OnScrollListener extraScrollListener) {
        if (listView.getRefreshableView() instanceof AbsListView) {
            ((ScrollHandler) getOnScrollListener()).extraScrollListener = extraScrollListener;
            listView.addOnScrollListener(TAG, getOnScrollListener());
        }
        listView.setOnHeaderPullingListener(headerPullingListener);
    }

    /**
     * As a field initializer it is created before any constructor body, and therefore before
     * initView.
     */
    private PullToRefreshBase.OnHeaderPullingLinstener headerPullingListener = new HeaderPullingListener(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private boolean isVideoPlayerVisible() {
        return playerView.getVisibility() == View.VISIBLE;
    }

    public void destroyPlayer() {
        playerView.disableFullScreen();
    }

    private boolean isVideoItem(NewsItem item) {
        return item != null && item instanceof VideoNewsItem;
    }

    /**
     * Created lazily with no delegate and reused for every pager.
     */
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        if (pageChangeListener == null) {
            pageChangeListener = new PageChangeHandler(null);
        }
        return pageChangeListener;
    }

    /**
     * Always a ScrollHandler, which is what lets bindListView cast it.
     */
    public AbsListView.OnScrollListener getOnScrollListener() {
        if (scrollListener == null) {
            scrollListener = new ScrollHandler();
        }
        return scrollListener;
    }

    public void pauseMediaPlayer() {
        playerView.pause();
    }

    public void resumeMediaPlayer() {
        playerView.resume();
    }

    public void stopMediaPlayer() {
        // Stops playback by reporting an audio focus loss to the player.
        playerView.notifyAudioFocusLoss();
    }

    public float getVideoSizeRatio() {
        return playerView.getVideoSizeRatio();
    }

    private void logMessage(String message) {
        if (LogUtil.getLevel() <= Log.VERBOSE) {
            LogUtil.d(TAG, message);
        }
    }

    /**
     * True only when the hosting context is a NewsActivity itself; a wrapping context gives false.
     */
    public boolean isInArticle() {
        boolean isInArticle = false;
        if (getContext() instanceof NewsActivity) {
            isInArticle = true;
            if (LogUtil.getLevel() <= Log.VERBOSE) {
                Log.d(TAG, "isInArticle: true");
            }
        }
        return isInArticle;
    }

    public boolean isVideoActive() {
        return this.videoActive;
    }

}
