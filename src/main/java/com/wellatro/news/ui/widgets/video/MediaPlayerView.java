/*
 * Hosts a video surface, a tap-driven playback controller, and full-screen swipe panels for
 * seeking and volume, all over a single player that VideoManager holds and shares. User actions go
 * through requestCommand, which posts to PlayerCommandHandler on the player thread's looper. Each
 * command checks VideoManager's PlayerState, drives the player, updates the state and returns an
 * event code. That code, along with player callbacks for prepare, size, info and buffering, is
 * posted to PlayerEventHandler on the constructing thread, which updates views and sends analytics
 * reports. ProgressHandler refreshes progress once per second while playing and fades the
 * controller out after a timeout. playNewVideo queues a release before a load, and the player only
 * starts after a play command once prepared.
 */
package com.wellatro.news.ui.widgets.video;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.ui.widgets.video.impl.VideoSurfaceView;
import com.wellatro.news.ui.widgets.video.impl.VideoTextureView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import unnamed.AdDetailClickListener;
import unnamed.BackClickListener;
import unnamed.ClickUtil;
import unnamed.ControllerSeekListener;
import unnamed.EventTracker;
import unnamed.ForwardSeekListener;
import unnamed.FullScreenClickListener;
import unnamed.LogUtil;
import unnamed.NewsItem;
import unnamed.PlayEndReportTask;
import unnamed.PlayPauseClickListener;
import unnamed.PlayerCompletionListener;
import unnamed.PlayerErrorListener;
import unnamed.RssVideoItem;
import unnamed.RssVideoReporter;
import unnamed.StatisticsHelper;
import unnamed.SystemBarUtil;
import unnamed.ToastUtil;
import unnamed.VideoCard;
import unnamed.VideoDisplayView;
import unnamed.VideoHistory;
import unnamed.VideoManager;
import unnamed.VideoOrientationListener;
import unnamed.VideoPlayedEvent;
import unnamed.VideoSurfaceCallback;
import unnamed.VideoSurfaceTextureListener;
import unnamed.VideoTouchListener;
import unnamed.VideoWatchState;
import unnamed.ViewAnimUtil;
import unnamed.VolumeSeekListener;

/**
 * The view registers itself as the player's prepared, buffering, info and size listener in
 * bindPlayerListeners. Error and completion go to separate listener objects, which call back into
 * the view through the static accessors below.
 */
public class MediaPlayerView extends FrameLayout implements
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    /*
      Player event type
     */
    private static final int EVENT_UNKNOWN = 0;
    /**
     * Event codes posted to PlayerEventHandler. Command methods return one of these, or -1 when
     * nothing should happen; -1 falls to the default branch of both event switches.
     */
    private static final int EVENT_ERROR = 1;
    private static final int EVENT_PREPARED = 2;
    private static final int EVENT_COMPLETE = 3;
    private static final int EVENT_LOADING = 4;
    private static final int EVENT_PLAY = 5;
    private static final int EVENT_PAUSE = 6;
    private static final int EVENT_RESUME = 7;
    private static final int EVENT_END = 8;
    private static final int EVENT_RELEASED = 9;
    private static final int EVENT_SIZE_CHANGED = 10;
    private static final int EVENT_FOCUS_LOSS = 11;
    private static final int EVENT_FORWARD = 12;
    private static final int EVENT_DRAG = 13;
    private static final int EVENT_SWITCH = 14;
    private static final int EVENT_BUFFERING_START = 15;
    private static final int EVENT_BUFFERING_END = 16;

    /**
     * These what codes belong only to ProgressHandler, so their values do not clash with the event
     * or command codes, which go to other handlers.
     */
    private static final int MSG_FADE_OUT_CONTROLLER = 1;
    private static final int MSG_REFRESH_PROGRESS = 2;

    /**
     * Milliseconds the controller stays up after showControllerBriefly before
     * MSG_FADE_OUT_CONTROLLER hides it.
     */
    private static final int DEFAULT_TIMEOUT = 3000;

    private static final String TAG = MediaPlayerView.class.getSimpleName();
    private View controllerView;
    private View titleBarContainer;  //head
    private TextView titleView;      //head
    private ProgressBar bottomProgressBar; // bottom
    private ImageView loadingErrorView;
    private ProgressBar loadingProgress; // center
    private ImageButton centerPlayPauseButton;   // center
    private ImageButton playPauseButton;   //bottom
    private ImageButton maxButton;     // bottom
    private SeekBar progressSeekBar;    //bottom
    private TextView currentTimeView;     // bottom
    private TextView totalTimeView;    // bottom
  
    // dragging state
  
    private GestureSeekBar forwardSeekBar;  // drag
    private GestureSeekBar volumeSeekBar; // drag
    private RelativeLayout forwardContainer; //drag
    private RelativeLayout volumeContainer; //drag
    private TextView forwardTimeView; //drag
    private TextView forwardDurationView; //drag
    private ImageView forwardImageView; //drag
    private View backButton; //head
    private VideoDisplayView videoView; //video
    private View touchOverlay; //video
    /**
     * Width divided by height of the decoded video, handed to videoView when EVENT_SIZE_CHANGED is
     * handled.
     */
    private float videoSizeRatio;
    /**
     * Render targets set by the surface listeners through the static setters. doPlay and doResume
     * give the player either the Surface (TextureView path) or the SurfaceHolder (older SDKs).
     */
    private Surface surface; //video
    private SurfaceHolder surfaceHolder; //video
    private SurfaceTexture surfaceTexture; //video
    private NewsItem videoItem;
    private TextView showAdDetailButton;
    private String videoUrl;

    /**
     * Shared buffer behind formatter. formatMillis empties it before every call, so each returned
     * string is a snapshot taken by toString.
     */
    private StringBuilder formatBuilder;  //controller
    private Formatter formatter;
    private boolean controllerShowing = false;
    private boolean seeking = false; //seeking play progress status

    private boolean fullScreen = false; // video是否正在全屏

    private boolean started = false;

    /**
     * True only while the current item is an RssVideoItem; together with full screen it decides
     * whether the ad detail button shows.
     */
    private boolean docVideo = false;
    /**
     * Set by the surface listeners through setSurfaceAttached. doResume restarts playback only
     * while this is true.
     */
    private boolean surfaceAttached = false;
    /**
     * Last buffering percentage from the player, -1 until the first update. refreshProgress
     * multiplies it by 10 to match the 0..1000 secondary-progress scale, so 45% becomes 450.
     */
    private int bufferPercent = -1;
    /**
     * Duration in ms last recorded by refreshProgress, -1 before that; readable through
     * getLastDuration.
     */
    private long lastDuration = -1;
    /**
     * Player position in ms saved by doReset and doRelease. reportEvent uses it when the player is
     * no longer playing or paused; EVENT_PLAY zeroes it.
     */
    private long lastPosition = -1;
    /**
     * Runs on VideoManager's player thread, so every player call made by a command happens off the
     * UI thread.
     */
    private PlayerCommandHandler commandHandler;
    /**
     * Receives the event codes that commands return and that player callbacks post; created by
     * initHandlers.
     */
    private PlayerEventHandler eventHandler;
    /**
     * Built at field initialization on the constructing thread's looper. It drives the per-second
     * refresh loop and the controller fade-out.
     */
    private Handler controllerHandler = new ProgressHandler(this);
    private boolean reportEnabled = true;

    private boolean orientationEnabled = true;
    /**
     * Screen wake lock held while playing. acquireWakeLock fills it and releaseWakeLock sets it
     * back to null.
     */
    private PowerManager.WakeLock wakeLock;
    
    /**
     * Static and holding the view only weakly, so delayed messages do not keep a detached view
     * alive. Messages that arrive after the view is collected are dropped.
     */
    static class ProgressHandler  extends Handler {
        private final WeakReference<MediaPlayerView> viewRef;

        ProgressHandler(MediaPlayerView view) {
            viewRef = new WeakReference<MediaPlayerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayerView view = viewRef.get();
            if (view != null) {
                switch (msg.what) {
                    case MSG_FADE_OUT_CONTROLLER:
                        view.hideController();
                        break;
                    case MSG_REFRESH_PROGRESS:
                        // Position in ms, or 0 when seeking or not PLAYING.
                        long pos = view.refreshProgress();
                        try {
                            if (!view.seeking
                                    && VideoManager.getInstance().getState() == PlayerState.PLAYING) {
                                msg = obtainMessage(MSG_REFRESH_PROGRESS);
                                // Schedules the next refresh at the next whole second of playback.
                                // At 12,340 ms the delay is 1000 - 340 = 660 ms, so the labels
                                // tick on second boundaries. The loop ends once seeking starts or
                                // the state leaves PLAYING, and showController starts it again.
                                sendMessageDelayed(msg, 1000 - (pos % 1000));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
    /**
     * Direction from the previous swipe event; the forward/backward icon is reloaded only when the
     * direction changes.
     */
    GestureSeekBar.Direction lastForwardGesture = GestureSeekBar.Direction.NONE;

    GestureSeekBar.Direction pendingGestureDirection = GestureSeekBar.Direction.NONE;
  
    /**
     * Coordinates of the last ACTION_DOWN. dispatchTouchEvent uses them for the whole gesture to
     * decide whether swipes are handled.
     */
    private float touchStartY = 0;
    private float touchStartX = 0;
    /**
     * These listener objects are created during field initialization, which runs before the
     * constructor body calls initView, so the bind methods can attach them.
     */
    private View.OnClickListener playPauseClickListener = new PlayPauseClickListener(this);
    private View.OnClickListener fullScreenClickListener = new FullScreenClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new ControllerSeekListener(
            this);
    private IMediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(
            this);
    /**
     * Set true by disableFullScreen before it toggles back; cleared only through
     * setExitingFullScreen.
     */
    private boolean exitingFullScreen = false;
    private FullScreenListener fullScreenListener;
    private PlaybackListener playbackListener;

    /**
     * When true, the next doLoad takes VideoManager's preloaded player instead of the current one
     * and then clears the flag. playNewVideo always resets it to false.
     */
    private boolean usePreloadedPlayer = false;

    private OrientationEventListener orientationListener;
    /**
     * Set by every toggleFullScreen call that passes the fast-click check, including calls that
     * stop at the Activity check; cleared only by clearFullScreenSwitching.
     */
    private boolean fullScreenSwitching = false;

    private IMediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);
    private AudioManager audioManager;

    // accessors used by the listener classes

    public static NewsItem getVideoItem(MediaPlayerView view) {
        return view.videoItem;
    }

    /**
     * Each setter below stores its argument on the view and returns it unchanged.
     */
    public static SurfaceTexture setSurfaceTexture(MediaPlayerView view, SurfaceTexture texture) {
        view.surfaceTexture = texture;
        return texture;
    }

    public static Surface setSurface(MediaPlayerView view, Surface surface) {
        view.surface = surface;
        return surface;
    }

    public static SurfaceHolder setSurfaceHolder(MediaPlayerView view, SurfaceHolder holder) {
        view.surfaceHolder = holder;
        return holder;
    }

    public static String formatTime(MediaPlayerView view, long seconds) {
        return view.formatTime(seconds);
    }

    public static void sendEventMessage(MediaPlayerView view, int event) {
        view.sendEventMessage(event);
    }

    public static void sendCommandMessage(MediaPlayerView view, int command, String params) {
        view.sendCommandMessage(command, params);
    }

    public static void fadeInView(MediaPlayerView view, View target) {
        view.fadeInView(target);
    }

    public static void logDebug(MediaPlayerView view, String message) {
        view.logDebug(message);
    }

    public static boolean setOrientationEnabled(MediaPlayerView view, boolean enabled) {
        view.orientationEnabled = enabled;
        return enabled;
    }

    public static void toggleControllerVisibility(MediaPlayerView view) {
        view.toggleControllerVisibility();
    }

    public static void requestCommand(MediaPlayerView view, int command) {
        view.requestCommand(command);
    }

    public static void seekTo(MediaPlayerView view, long position) {
        view.seekTo(position);
    }

    public static void fadeOutView(MediaPlayerView view, View target) {
        view.fadeOutView(target);
    }

    public static boolean setReportEnabled(MediaPlayerView view, boolean enabled) {
        view.reportEnabled = enabled;
        return enabled;
    }

    public static GestureSeekBar getForwardSeekBar(MediaPlayerView view) {
        return view.forwardSeekBar;
    }

    public static boolean setExitingFullScreen(MediaPlayerView view, boolean exiting) {
        view.exitingFullScreen = exiting;
        return exiting;
    }

    public static long getLastDuration(MediaPlayerView view) {
        return view.lastDuration;
    }

    public static boolean setSeeking(MediaPlayerView view, boolean seeking) {
        view.seeking = seeking;
        return seeking;
    }

    public static TextView getForwardTimeView(MediaPlayerView view) {
        return view.forwardTimeView;
    }

    public static boolean setUsePreloadedPlayer(MediaPlayerView view, boolean usePreloaded) {
        view.usePreloadedPlayer = usePreloaded;
        return usePreloaded;
    }

    public static RelativeLayout getForwardContainer(MediaPlayerView view) {
        return view.forwardContainer;
    }

    public static boolean setSurfaceAttached(MediaPlayerView view, boolean attached) {
        view.surfaceAttached = attached;
        return attached;
    }

    public static void syncSeekProgress(MediaPlayerView view) {
        view.syncSeekProgress();
    }

    public static TextView getForwardDurationView(MediaPlayerView view) {
        return view.forwardDurationView;
    }

    public static AudioManager getAudioManager(MediaPlayerView view) {
        return view.audioManager;
    }

    public static RelativeLayout getVolumeContainer(MediaPlayerView view) {
        return view.volumeContainer;
    }

    public static GestureSeekBar getVolumeSeekBar(MediaPlayerView view) {
        return view.volumeSeekBar;
    }

    public static boolean isAutoRotateDisabled(MediaPlayerView view) {
        return view.isAutoRotateDisabled();
    }

    public static boolean isFullScreen(MediaPlayerView view) {
        return view.fullScreen;
    }

    public static boolean isExitingFullScreen(MediaPlayerView view) {
        return view.exitingFullScreen;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static boolean isReportEnabled(MediaPlayerView view) {
        return view.reportEnabled;
    }

    public static boolean isOrientationEnabled(MediaPlayerView view) {
        return view.orientationEnabled;
    }

    public static void togglePlayPause(MediaPlayerView view) {
        view.togglePlayPause();
    }

    public static Handler getControllerHandler(MediaPlayerView view) {
        return view.controllerHandler;
    }

    public static boolean isStarted(MediaPlayerView view) {
        return view.started;
    }

    public static boolean isPlayingOrPaused(MediaPlayerView view) {
        return view.isPlayingOrPaused();
    }

    public static void updatePlayPauseIcons(MediaPlayerView view) {
        view.updatePlayPauseIcons();
    }

    public static Surface getSurface(MediaPlayerView view) {
        return view.surface;
    }

    public static void requestPause(MediaPlayerView view) {
        view.requestPause();
    }

    /**
     * All four constructors finish with initView, so the layout, handlers and listeners exist
     * however the view is created.
     */
    public MediaPlayerView(Context context) {
        super(context);
        initView();
    }

    public MediaPlayerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MediaPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Stores the ratio and posts EVENT_SIZE_CHANGED, so applyVideoSizeRatio resizes videoView
     * through eventHandler. The sample aspect ratio arguments are not used.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                   int sar_num, int sar_den) {
        // A zero height would not give a finite ratio, so the fixed 1.667 is used instead.
        // Otherwise 1280x720, for example, gives 1.778.
        if (height == 0) {
            videoSizeRatio = 1.667f;
        } else {
            videoSizeRatio = (float) width / height;
        }
        sendEventMessage(EVENT_SIZE_CHANGED);
    }

    /**
     * Order matters: the layout is inflated first, so the video view and overlay inserted at index
     * 0 end up beneath the inflated controls. The bind steps need the inflated children, and
     * initHandlers must run before any command or event is posted.
     */
    @SuppressLint("NewApi")
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_media_player_view, this, true);
        // Records this view's hash code as VideoManager's current instance. doPause compares a
        // caller-supplied instance string against it and ignores pauses that name another
        // instance.
        VideoManager.getInstance().setClassInstance(String.valueOf(hashCode()));
        setClickable(false);
        createVideoView();
        attachVideoView();
    
        bindCenterViews();

        bindController(findViewById(R.id.mediaController));
        bindTitleBar();
      
        // initialize handlers
        initHandlers();
      
        bindForwardViews(); // drag views
        createOrientationListener(); //rotation sensor

    }

    private void bindCenterViews() {
        loadingErrorView = (ImageView) findViewById(R.id.loadingError);
      
        loadingProgress = (ProgressBar) findViewById(R.id.progressBar);
        loadingProgress.setVisibility(GONE);
      
        centerPlayPauseButton = (ImageButton) findViewById(R.id.centerPlayPauseBtn);
        centerPlayPauseButton.setOnClickListener(playPauseClickListener);

        bottomProgressBar = (ProgressBar) findViewById(R.id.videoProgressBar);
        // Uses the same 0..1000 scale as progressSeekBar, so refreshProgress can set both from one
        // per-mille value.
        bottomProgressBar.setMax(1000);

        showAdDetailButton = (TextView) findViewById(R.id.showAdDetailBtn);
        showAdDetailButton.setVisibility(GONE);
        showAdDetailButton.setOnClickListener(new AdDetailClickListener(this));
    }

    /**
     * Uses a SurfaceView-based view below Ice Cream Sandwich and a TextureView-based one
     * otherwise. setSurfaceHolderListener and doPlay branch on the same SDK test and cast
     * accordingly, so all three must stay in step.
     */
    private void createVideoView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            videoView = new VideoSurfaceView(getContext());
        } else {
            videoView = new VideoTextureView(getContext());
        }
        // Clickability follows VideoManager.isDocPage when the view is built; resetVideoView
        // re-evaluates it each time it rebuilds the video view.
        if (VideoManager.getInstance().isDocPage()) {
            ((View) videoView).setClickable(true);
        } else {
            ((View) videoView).setClickable(false);
        }
    }

    /**
     * Both children share one match-parent, horizontally centred LayoutParams. VideoTouchListener
     * on the overlay receives touches over the video area.
     */
    private void attachVideoView() {
        final View videoChild = (View) videoView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        videoChild.setLayoutParams(layoutParams);

        // The overlay is created once and reused. resetVideoView removes it before calling here,
        // since addView fails for a child that still has a parent.
        if (touchOverlay == null) {
            touchOverlay = new View(getContext());
        }

        touchOverlay.setLayoutParams(layoutParams);
        // Inserting the overlay at index 0 and then the video at index 0 leaves the video as the
        // bottom child, with the overlay directly above it.
        addView(touchOverlay, 0);
        addView(videoChild, 0);

        touchOverlay.setOnTouchListener(new VideoTouchListener(this));
    }

    /**
     * Reacts only in PLAYING, PAUSED or SWITCHING. A tap hides the controller only when it is
     * showing and playback is running; while paused or switching, a tap shows it again with a
     * fresh three-second timeout.
     */
    private void toggleControllerVisibility() {
        logDebug("dispatchTouchEvent: showcontrolleer");
        final PlayerState state = VideoManager.getInstance().getState();
        if (state == PlayerState.PLAYING
                || state == PlayerState.PAUSED
                || state == PlayerState.SWITCHING) {
            if (isControllerShowing() && state == PlayerState.PLAYING) {
                hideController();
            } else
                showControllerBriefly();
        }
    }

    /**
     * Binds the bottom controller bar. The play/pause button starts hidden, and tapping the
     * total-time label toggles full screen just like the max button.
     */
    private void bindController(View controller) {
        controllerView = controller;

        playPauseButton = (ImageButton) controller
                .findViewById(R.id.playPauseBtn);
        playPauseButton.setOnClickListener(playPauseClickListener);
        playPauseButton.setVisibility(GONE);

        maxButton = (ImageButton) controller.findViewById(R.id.maxBtn);
        maxButton.setOnClickListener(fullScreenClickListener);

        currentTimeView = (TextView) controller.findViewById(R.id.time_current);
        progressSeekBar = (SeekBar) controller
                .findViewById(R.id.controller_progress);
        progressSeekBar.setOnSeekBarChangeListener(seekBarListener);
        // Progress is stored as per-mille of duration, so 1000 means the end of the video whatever
        // its length.
        progressSeekBar.setMax(1000);

        totalTimeView = (TextView) controller.findViewById(R.id.time_total);

        totalTimeView.setOnClickListener(fullScreenClickListener);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

    }

    /**
     * The title bar starts hidden; showControllerViews and toggleFullScreen decide when it
     * appears.
     */
    private void bindTitleBar() {
        titleBarContainer = findViewById(R.id.titleBarContainer);
        titleView = (TextView) findViewById(R.id.tvTitle);
        // Title size comes from the app-wide setting; playNewVideo applies it again for each new
        // video.
        titleView.setTextSize(HipuApplication.getInstance().getTitleTextSize());
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new BackClickListener(this));
        titleBarContainer.setVisibility(GONE);
    }

    /**
     * toggleFullScreen changes orientation and system bars only while a listener is set here;
     * without one, only the flag and icons flip.
     */
    public void setOnFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }


    /**
     * Called from onVideoComplete when playback ends within two seconds of the duration. With no
     * listener set, completion just stops playback.
     */
    public void setMediaPlayerListener(PlaybackListener listener) {
        playbackListener = listener;
    }
  
    /**
     * Creates the command handler on the player thread and the event handler on the current thread.
     */
    private void initHandlers() {
        commandHandler = new PlayerCommandHandler(VideoManager.getInstance().getPlayerThread().getLooper());
        // The no-argument Handler constructor binds to the current thread's looper, so event
        // handling and view updates run on the thread that built the view.
        eventHandler = new PlayerEventHandler();
    }
  
    /**
     * Both gesture bars use a factor of 0.5. The forward bar works on the 0..1000 scale of
     * duration, and the volume bar spans the music stream's volume range.
     */
    private void bindForwardViews() {
        forwardContainer = (RelativeLayout) findViewById(R.id.video_forward_container);
        forwardContainer.setVisibility(GONE);
        forwardSeekBar = (GestureSeekBar) findViewById(R.id.video_forward_seek_bar);
        forwardTimeView = (TextView) findViewById(R.id.video_forward_time);
        forwardDurationView = (TextView) findViewById(R.id.video_forward_duration);
        forwardImageView = (ImageView) findViewById(R.id.video_forward_image);

        volumeContainer = (RelativeLayout) findViewById(R.id.video_volume_container);
        volumeContainer.setVisibility(GONE);
        volumeSeekBar = (GestureSeekBar) findViewById(R.id.video_volume_seek_bar);
        forwardSeekBar.setFactor(0.5f);
        forwardSeekBar.setMax(1000);
        forwardSeekBar.setDirection(GestureSeekBar.Orientation.HORIZONTAL);

        forwardSeekBar.setOnSeekBarChangeListener(new ForwardSeekListener(this));
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Volume range and starting value are read once here, so volume changes made elsewhere are
        // not reflected until the view is rebuilt.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setFactor(0.5f);
        volumeSeekBar.setDirection(GestureSeekBar.Orientation.VERTICAL);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
    
    }

    /**
     * Formats whole seconds: under an hour as mm:ss (125 gives 02:05), otherwise as hh:mm:ss (3725
     * gives 01:02:05). It uses String.format with the default locale rather than the shared
     * formatter.
     */
    private String formatTime(long seconds) {
        final long sec = seconds % 60;
        final long min = (seconds / 60);

        if (min < 60) {
            return String.format("%02d:%02d", min, sec);
        } else {
            final long hour = min / 60;
            final long min1 = min % 60;
            return String.format("%02d:%02d:%02d", hour, min1, sec);
        }
    }

    /**
     * Moves the gesture seek bar to the current playback point on the 0..1000 scale. At 30,000 of
     * 120,000 ms this gives 30000 * 1000 / 120000 = 250.
     */
    private void syncSeekProgress() {
        IMediaPlayer player = VideoManager.getInstance().getPlayer();
        logDebug("onStartTrackingTouch: videoPlayer.getCurrentPosition()" + player.getCurrentPosition());
        logDebug("onStartTrackingTouch: videoPlayer.getDuration()" + player.getDuration());
        logDebug("onStartTrackingTouch: max" + forwardSeekBar.getMax());

        int progress = 0;
        // A duration of zero or less leaves progress at 0 instead of dividing by it.
        if (player.getDuration() > 0) {
            progress = (int) (player.getCurrentPosition() * forwardSeekBar.getMax() / player.getDuration());
        }
        logDebug("onStartTrackingTouch: progress" + progress);
        forwardSeekBar.setProgress(progress);
    }
  
    // orientation sensor
  
    private void createOrientationListener() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // The listener is only created here. updateOrientationListener enables it when playback
        // starts or a video is switched in.
        orientationListener = new VideoOrientationListener(this, getContext(), SensorManager.SENSOR_DELAY_NORMAL);
    }
  
    /**
     * Enables sensing only if the device can report orientation; otherwise it makes sure sensing
     * is off.
     */
    private void updateOrientationListener() {
        if (orientationListener.canDetectOrientation()) {
            logDebug("initOrientationListener: canDectect");
            orientationListener.enable();
        } else {
            logDebug("initOrientationListener: cannotDectect");
            orientationListener.disable();
        }
    }
  
    // auto rotate
  
    private boolean isAutoRotateDisabled() {
        // Reads the system auto-rotate setting, treating a missing value as 0, so any value but 1
        // counts as disabled.
        int value = Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        return value != 1 ? true : false;
    }
  
    /**
     * Stops orientation sensing; release calls this, and updateOrientationListener is what turns
     * sensing back on.
     */
    public void disableOrientation() {
        orientationListener.disable();
    }
  
    // full screen
  
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void toggleFullScreen() {
        // Calls within 500 ms of a previous one are dropped. Entering full screen requests
        // landscape, makes the view clickable, swaps the title bar for the back button, applies
        // full-screen system bars, hides VideoManager's top and bottom views, reports statistic
        // 208 and notifies the listener. Exiting reverses these steps, and the gesture panels are
        // hidden in both directions.
        if (ClickUtil.isFastClick(500L)) {
            return;
        }
        fullScreenSwitching = true;
        Context context = getContext();
        // Without an Activity the orientation cannot be requested, so nothing else changes, not
        // even fullScreen.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
    
        volumeContainer.setVisibility(GONE);
        forwardContainer.setVisibility(GONE);
        if (fullScreenListener != null) {
            // Application-wide flags record that a toggle happened and which full-screen state was
            // entered.
            HipuApplication.getInstance().videoFullScreenToggled = true;
            if (!fullScreen) {
                HipuApplication.getInstance().videoFullScreen = true;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setClickable(true);
                hideView(titleBarContainer);
                showView(backButton);
            
                applyNavigationBarColor();
                hideSystemViews();
                StatisticsHelper.report(208);
                if (this.fullScreenListener != null) {
                    this.fullScreenListener.onFullScreenEnter();
                }
            } else {
                HipuApplication.getInstance().videoFullScreen = false;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setClickable(false);
                // On exit, a VideoCard of type 21 outside the doc page loses only its back button,
                // while other cards hide the whole title bar. Items that are not VideoCards leave
                // the title bar as it was.
                if (videoItem instanceof VideoCard) {
                    if (((VideoCard) videoItem).type == 21 && !VideoManager.getInstance().isDocPage()) {
                        hideView(backButton);
                    } else{
                        hideView(titleBarContainer);
                    }
                }
            
                restoreNavigationBarColor();
                showSystemViews();
                if (this.fullScreenListener != null) {
                    this.fullScreenListener.onFullScreenExit();
                }
            }
        }
        // The flag flips only after the branches above, so they test the previous value.
        fullScreen = !fullScreen;
        // The ad detail button is shown only for RSS items in full screen and is hidden in every
        // other case.
        if (docVideo && fullScreen) {
            showView(showAdDetailButton);
        } else {
            hideView(showAdDetailButton);
        }
        updateMaxButtonIcon();
    }
  
    public boolean isFullScreenSwitching() {
        return fullScreenSwitching;
    }
  
    public void clearFullScreenSwitching() {
        fullScreenSwitching = false;
    }
  
    private void updateMaxButtonIcon() {
        if (fullScreen) {
            maxButton.setImageResource(R.drawable.video_control_min);
        } else {
            maxButton.setImageResource(R.drawable.video_control_max);
        }
    }
  
    private void hideSystemViews() {
        for (View item : VideoManager.getInstance().getTopViews()) {
            hideView(item);
        }
        for (View item : VideoManager.getInstance().getBottomViews()) {
            hideView(item);
        }
    }
  
    private void showSystemViews() {
        for (View item : VideoManager.getInstance().getTopViews()) {
            showView(item);
        }
        for (View item : VideoManager.getInstance().getBottomViews()) {
            showView(item);
        }
    }
  
    /**
     * Casts the context to Activity, relying on toggleFullScreen having already returned for other
     * contexts. The bar colour follows night mode, and the notification flag passed on is its
     * inverse.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void applyNavigationBarColor() {
        final Activity context = (Activity) getContext();
        boolean nightMode = HipuApplication.getInstance().nightMode;
        int color = nightMode ? getResources().getColor(R.color.navi_bar_bg_nt) : getResources().getColor(R.color.navi_bar_bg);
        final boolean showNotification = !nightMode;
        SystemBarUtil.setFullScreenBars(context, color, showNotification);
    }
  
    /**
     * Mirrors applyNavigationBarColor with the same colour choice, but asks SystemBarUtil to
     * restore the normal bars.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void restoreNavigationBarColor() {
        final Activity context = (Activity) getContext();
        boolean nightMode = HipuApplication.getInstance().nightMode;
        int color = nightMode ? getResources().getColor(R.color.navi_bar_bg_nt) : getResources().getColor(R.color.navi_bar_bg);
        final boolean showNotification = !nightMode;
        SystemBarUtil.restoreBars(context, color, showNotification);
    }
  
    /**
     * Leaves full screen by toggling, after first marking exitingFullScreen; does nothing when not
     * in full screen. The toggle's fast-click check can still stop it early.
     */
    public void disableFullScreen() {
        logDebug("disableFullScreen: ");
        if (fullScreen) {
            exitingFullScreen = true;
            toggleFullScreen();
        }
    }

    /**
     * Returns the position in ms and updates both progress bars and both time labels, but only
     * while PLAYING and not seeking; otherwise it returns 0. Exceptions from the player are
     * printed, and the position read so far is returned.
     */
    private long refreshProgress() {
        long position;
        if (!seeking && VideoManager.getInstance().getState() == PlayerState.PLAYING) {
            position = 0L;
            try {
                VideoManager videoManager = VideoManager.getInstance();
                videoManager.getState();
                if (controllerView.getVisibility() == View.VISIBLE) {
                }
                if (!isPlayingOrPaused()) {
                    sendEventMessage(-1);
                    position = 0L;
                } else {
                    position = videoManager.getPlayer().getCurrentPosition();
                    long duration = videoManager.getPlayer().getDuration();
                    if (progressSeekBar != null) {
                        if (duration > 0L) {
                            // Per-mille of duration: at 45,000 of 180,000 ms, 1000 * 45000 /
                            // 180000 = 250.
                            int progress = (int) (1000L * position / duration);
                            progressSeekBar.setProgress(progress);
                            bottomProgressBar.setProgress(progress);
                            if (lastDuration != duration && playbackListener != null) {
                                lastDuration = duration;
                            }
                        }
                        // Before the first buffering update this is -10, which a ProgressBar
                        // clamps to 0.
                        int secondaryProgress = bufferPercent * 10;
                        progressSeekBar.setSecondaryProgress(secondaryProgress);
                        bottomProgressBar.setSecondaryProgress(secondaryProgress);
                    }
                    if (totalTimeView != null) {
                        totalTimeView.setText(formatMillis(duration));
                    }
                    if (currentTimeView != null) {
                        currentTimeView.setText(formatMillis(position));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            position = 0L;
        }
        return position;
    }

    /**
     * Does nothing while PREPARED. In other states the IllegalArgumentException is logged and
     * controllerShowing is still cleared.
     */
    public void hideController() {
        if (VideoManager.getInstance().getState() != PlayerState.PREPARED) {
            try {
                hideControllerViews();
                if (fullScreen) {
                    hideView(titleBarContainer);
                }
            } catch (IllegalArgumentException e) {
                LogUtil.warn("MediaController", "already removed");
            }
            controllerShowing = false;
        }
    }

    /**
     * Swaps the thin bottom bar for the full controller. In full screen the title bar and back
     * button fade in; outside it, a VideoCard of type 21 off the doc page shows the title without
     * the back button.
     */
    private void showControllerViews() {
        fadeInView(controllerView);
        fadeOutView(bottomProgressBar);
        if (fullScreen) {
            fadeInView(titleBarContainer);
            fadeInView(backButton);
        } else if (videoItem instanceof VideoCard && ((VideoCard) videoItem).type == 21
                && !VideoManager.getInstance().isDocPage()) {
            fadeInView(titleBarContainer);
            fadeInView(titleView);
            fadeOutView(backButton);
        }
        fadeInView(centerPlayPauseButton);
    }

    /**
     * The reverse of showControllerViews: only the thin bottom progress bar stays visible, fading
     * back in.
     */
    private void hideControllerViews() {
        fadeOutView(controllerView);
        fadeInView(bottomProgressBar);
        fadeOutView(centerPlayPauseButton);
        fadeOutView(titleBarContainer);
    }

    /**
     * An unanimated version of hideControllerViews, used when a new video loads and after a
     * release.
     */
    private void showProgressBarOnly() {
        hideView(controllerView);
        hideView(centerPlayPauseButton);
        hideView(titleBarContainer);
        showView(bottomProgressBar);
    }

    /**
     * Both helpers accept null and set visibility only when it would change.
     */
    private void hideView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both fades take 300 ms and pass no end callback.
     */
    private void fadeInView(View view) {
        ViewAnimUtil.fadeIn(view, 300, null);
    }

    private void fadeOutView(View view) {
        ViewAnimUtil.fadeOut(view, 300, null);
    }

    /**
     * From PLAYING, marks the pause as user-made in VideoManager and queues COMMAND_PAUSE. From
     * any other state, clears that mark and queues COMMAND_RESUME, which doResume ignores unless
     * PAUSED or SWITCHING with a surface attached.
     */
    private void togglePlayPause() {
        VideoManager videoManager = VideoManager.getInstance();
        if (videoManager.getState() == PlayerState.PLAYING) {
            videoManager.setUserPaused();
            requestPause();
        } else {
            videoManager.clearUserPaused();
            requestResume();
        }
    }

    /**
     * Sent with empty params, so doPause skips its instance check for pauses issued by this view.
     */
    private void requestPause() {
        logDebug("doPause: ");
        requestCommand(PlayerCommandHandler.COMMAND_PAUSE);
    }

    private void requestResume() {
        logDebug("doResume: ");
        requestCommand(PlayerCommandHandler.COMMAND_RESUME);
    }

    public void pause() {
        requestPause();
    }

    public void resume() {
        requestResume();
    }

    /**
     * Seeks the shared player directly on the caller's thread, not through commandHandler, and
     * sets the current-time label at once instead of waiting for the next refresh.
     */
    private void seekTo(long position) {
        VideoManager.getInstance().getPlayer().seekTo(position);
        if (currentTimeView != null) {
            currentTimeView.setText(formatMillis(position));
        }
    }
  
    /**
     * Unlike formatTime, hours are not padded and minutes wrap at 60: 3,725,000 ms gives 1:02:05
     * and 65,000 ms gives 01:05. formatBuilder is shared by every call.
     */
    private String formatMillis(long time) {
        long sec = time / 1000 % 60;
        long min = time / 1000 / 60 % 60;
        long hour = time / 1000 / 3600;

        formatBuilder.setLength(0);
        return hour > 0 ? formatter.format("%d:%02d:%02d", hour, min, sec).toString() : formatter
                .format("%02d:%02d", min, sec).toString();
    }
  
    /**
     * Only buffering start and end are forwarded, as events that show or hide the spinner.
     * Returning false leaves the info unmarked as handled.
     */
    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            sendEventMessage(EVENT_BUFFERING_START);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            sendEventMessage(EVENT_BUFFERING_END);
        }
        return false;
    }
  
    public void destroy() {
        release();
    }
  
    /**
     * Exits full screen, stops orientation sensing, drops queued play, pause, load and reset
     * commands plus any earlier queued release, and queues a single release. The logged duration
     * covers only this queuing, because the release itself runs later on the player thread.
     */
    public void release() {
        long startTime = System.currentTimeMillis();
        disableFullScreen();
        disableOrientation();
        removePendingMessages();
        commandHandler.removeMessages(PlayerCommandHandler.COMMAND_RELEASE);
        requestCommand(PlayerCommandHandler.COMMAND_RELEASE);
        logDebug("Release media player");
        logDebug("duration : " + (System.currentTimeMillis() - startTime) + " ms");
    }
  
    /**
     * Handled by onAudioFocusLoss, which stops playback through VideoManager.
     */
    public void notifyAudioFocusLoss() {
        sendEventMessage(EVENT_FOCUS_LOSS);
    }
  
    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        bufferPercent = percent;
    }
  
    /**
     * Implemented by the host to react when a video plays to its end.
     */
    public static interface PlaybackListener {
        void onPlaybackCompleted(NewsItem data);
    }
  
    /**
     * States are kept in VideoManager. Commands check them before touching the player, and event
     * handlers check them again before changing views. RESETING and RELEASING mark a reset or
     * release in progress.
     */
    public enum PlayerState {
        UNKNOWN,
        IDLE,
        PREPARING,
        PREPARED,
        PLAYING,
        SWITCHING,
        PAUSED,
        END,
        ERROR,
        RESETING,
        RELEASING,
    }
  
    /**
     * Plays a new video.
     *
     * @param item news item containing the video item
     */
    public void playNewVideo(NewsItem item) {
        // Items that are neither RssVideoItem nor VideoCard keep this empty URL, and doLoad still
        // passes it on, since it rejects only null.
        String videoUrl = "";
        final String title = item.title;
        docVideo = false;

        if (item instanceof RssVideoItem) {
            videoUrl = ((RssVideoItem) item).videoUrl;
            docVideo = true;
        } else if (item instanceof VideoCard) {
            videoUrl = ((VideoCard) item).videoUrl;
        }

        logDebug("playNewVideo title: " + title + " videoUrl:" + videoUrl);
      
        titleView.setTextSize(HipuApplication.getInstance().getTitleTextSize());
      
        this.videoItem = item;
      
        fadeInView(loadingProgress);
      
        hideView(loadingErrorView);
      
        // Resets the UI to a spinner over a zeroed bottom bar. The whole view stays hidden until
        // onVideoPrepared shows it again.
        showProgressBarOnly();
        hideView(forwardContainer);
        hideView(volumeContainer);
      
        bottomProgressBar.setProgress(0);
        forwardSeekBar.setProgress(0);

        // A fresh video view and surface listener are attached, so the new player's surface
        // callbacks reach this view.
        hideView(this);
        resetVideoView();
      
        titleView.setText(title);
        hideController();
      
        this.videoUrl = videoUrl;
        VideoManager.getInstance().setVideoUrl(videoUrl);
      
        // Stale commands are dropped and a release is queued ahead of the load, so doLoad runs
        // only after the previous player is released; doLoad goes ahead only if VideoManager is
        // IDLE by then.
        usePreloadedPlayer = false;
        removePendingMessages();
        requestCommand(PlayerCommandHandler.COMMAND_RELEASE);
        requestCommand(PlayerCommandHandler.COMMAND_LOAD);
    }
  
    public float getVideoSizeRatio() {
        return videoSizeRatio;
    }
  
    /**
     * Posts EVENT_SIZE_CHANGED so the new ratio is applied on the event handler's thread.
     */
    public void setVideoSizeRatio(float videoSizeRatio) {
        this.videoSizeRatio = videoSizeRatio;
        sendEventMessage(EVENT_SIZE_CHANGED);
    }
  
    /**
     * Swaps in a new video view and surface listener; the overlay object is kept and re-added.
     */
    private void resetVideoView() {
        logDebug("resetVideoView");
        removeVideoViews();
        createVideoView();
        attachVideoView();
        setSurfaceHolderListener();
    }

    private void removeVideoViews() {
        removeView((View) videoView);
        removeView(touchOverlay);
    }
  
    /**
     * Drops queued play, pause, load and reset commands, but leaves release and resume queued.
     */
    private void removePendingMessages() {
        commandHandler.removeMessages(PlayerCommandHandler.COMMAND_PLAY);
        commandHandler.removeMessages(PlayerCommandHandler.COMMAND_PAUSE);
        commandHandler.removeMessages(PlayerCommandHandler.COMMAND_LOAD);
        commandHandler.removeMessages(PlayerCommandHandler.COMMAND_RESET);
    }
  
    private void setControllerEnabled() {
        playPauseButton.setEnabled(false);
        progressSeekBar.setEnabled(true);
    }
  
    /**
     * Adopts the player VideoManager already holds instead of loading: the state becomes
     * SWITCHING, a fresh video view is attached, the controller shows briefly and this view
     * re-registers as listener. If doPlay later finds the player not reusable, it posts
     * EVENT_SWITCH, which falls back to playNewVideo.
     */
    public void switchVideo(NewsItem newsItem) {
        videoItem = newsItem;
        VideoManager.getInstance().setState(PlayerState.SWITCHING);
        resetVideoView();
        setVisibility(VISIBLE);
        updateOrientationListener();
        showControllerBriefly();
        bindPlayerListeners(VideoManager.getInstance().getPlayer());
    }

    /**
     * Must be applied to each player actually used, because doLoad may pick the preloaded player
     * instead of the current one.
     */
    private void bindPlayerListeners(IMediaPlayer player) {
        player.setOnPreparedListener(this);   /* prepared */
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(errorListener);
        player.setOnCompletionListener(completionListener);   /* playing complete */
        player.setOnVideoSizeChangedListener(MediaPlayerView.this);
        player.setOnInfoListener(MediaPlayerView.this);
    }
  
    // main video surface listener
  
    @SuppressLint("NewApi")
    private void setSurfaceHolderListener() {
        // The cast follows the same SDK split as createVideoView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ((TextureView) videoView).setSurfaceTextureListener(new VideoSurfaceTextureListener(
                    this));
        } else {
            ((SurfaceView) videoView).getHolder().addCallback(new VideoSurfaceCallback(
                    this));
        }
    }
  
    // wake lock
  
    private void acquireWakeLock() {
        // Keeps the screen on at full brightness while playing; ON_AFTER_RELEASE keeps the screen
        // lit a little longer after release. Called from doPlay and doResume on the player thread.
        logDebug("acquire wake lock");
        HipuApplication app = HipuApplication.getInstance();
        PowerManager pm = (PowerManager) app.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A new lock is created and stored on every call.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "VideoLive");
        if (wakeLock != null) {
            logDebug("acquire wake lock success");
            wakeLock.acquire();
        }
    }
  
    /**
     * Called from doPause, doReset and doRelease on the player thread. Errors from release are
     * swallowed, and the field is cleared even when the lock was not held.
     */
    public synchronized void releaseWakeLock() {
        logDebug("release wake lock");
        if (wakeLock != null) {
            if (wakeLock.isHeld())
                try {
                    logDebug("release wake lock success");
                    wakeLock.release();
                } catch (Throwable th) {
                }
            wakeLock = null;
        }
    }
  
    // Surface getter
  
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Surface getOrCreateSurface(SurfaceTexture texture) {
        // Wraps a texture only when no Surface is cached; after that it returns the cached Surface
        // whatever texture is passed, until setSurface replaces or clears it.
        if (surface == null) {
            logDebug("new surface created");
            surface = new Surface(texture);
        }
        return surface;
    }
  
    // controller show and hide
  
    public void showControllerBriefly() {
        // Shows the controller with the three-second DEFAULT_TIMEOUT.
        showController(DEFAULT_TIMEOUT);
    }
  
    /**
     * Fades the controller in only if it is not already showing and no error image is visible. It
     * always updates the icons, restarts the refresh loop and, for a non-zero timeout, re-arms the
     * fade-out. A timeout of 0 leaves any earlier fade-out message queued.
     */
    public void showController(int timeout) {
        logDebug("showControllerView");

        if (!controllerShowing
                && loadingErrorView.getVisibility() != View.VISIBLE) {
            refreshProgress();
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
            showControllerViews();
        }
        updatePlayPauseIcons();
        // make sure fade out timer gets reset
        controllerHandler.removeMessages(MSG_REFRESH_PROGRESS);
        // Removing before sending keeps a single refresh chain running instead of stacking one per
        // call.
        controllerHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
        Message msg = controllerHandler.obtainMessage(MSG_FADE_OUT_CONTROLLER);
        if (timeout != 0) {
            controllerHandler.removeMessages(MSG_FADE_OUT_CONTROLLER);
            controllerHandler.sendMessageDelayed(msg, timeout);
        }
        controllerShowing = true;
    }
  
    public boolean isControllerShowing() {
        return controllerShowing;
    }
  
    /**
     * Icons show the available action: pause while PLAYING, play in every other state.
     */
    private void updatePlayPauseIcons() {
        if (playPauseButton != null) {
            if (VideoManager.getInstance().getState() == PlayerState.PLAYING) {
                playPauseButton.setImageResource(R.drawable.video_control_pause);
                centerPlayPauseButton.setImageResource(R.drawable.video_pause_icon);
            } else {
                playPauseButton.setImageResource(R.drawable.video_control_play);
                centerPlayPauseButton.setImageResource(R.drawable.video_goon_icon);
            }
        }
    }
  
    /**
     * Sets PREPARED inside the callback and then posts EVENT_PREPARED; onVideoPrepared checks that
     * the state is still PREPARED before revealing the view.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        VideoManager.getInstance().setState(PlayerState.PREPARED);
        sendEventMessage(EVENT_PREPARED);
    }
  
    // Message system
  
    private void sendCommandMessage(final int command, final String params) {
        // params is stored under PARAMS, with null or empty stored as an empty string; doPause
        // reads it as the originating instance.
        Message msg = new Message();
        msg.what = command;
        Bundle bundle = new Bundle();
        bundle.putString(PlayerCommandHandler.PARAMS, TextUtils.isEmpty(params) ? "" : params);
        msg.setData(bundle);
        commandHandler.sendMessage(msg);
    }
  
    private void requestCommand(final int command) {
        sendCommandMessage(command, "");
    }
  
    /**
     * A -1 event goes through both event switches without effect.
     */
    private void sendEventMessage(final int event) {
        final Message msg = new Message();
        msg.what = event;
        eventHandler.sendMessage(msg);
    }
  
    // log
  
    private void logDebug(String message) {
        // Logs only when LogUtil's level is at or below VERBOSE.
        if (LogUtil.getLevel() <= Log.VERBOSE) {
            LogUtil.debug(TAG, message);
        }
    }

    // utils
  
    private boolean isPlayingOrPaused() {
        // The only two states in which the player's position is read live; other states fall back
        // to saved values.
        final PlayerState state = VideoManager.getInstance().getState();
        return (state == PlayerState.PLAYING || state == PlayerState.PAUSED);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * In full screen, ACTION_DOWN stops ancestors from intercepting until ACTION_UP, so swipes
     * reach the gesture bars. The event is always passed on to super afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getX();
            touchStartY = event.getY();
            logDebug("dispatchTouchEvent: startX" + touchStartX);
            if (fullScreen) {
                requestDisallowInterceptTouchEvent(true);
            }
        }
        // drag gestures work only in full screen, away from the right edge and the top bar
        if (fullScreen && !seeking && touchStartX < HipuApplication.getInstance().screenWidth - 50
                && touchStartY > 100.0F) {
            // Both bars see every event of an eligible gesture. The forward bar's direction also
            // picks the forward or backward icon.
            GestureSeekBar.Direction direction = forwardSeekBar.detectSwipe(event);
            if (direction != lastForwardGesture) {
                if (direction == GestureSeekBar.Direction.RIGHT) {
                    forwardImageView.setImageResource(R.drawable.video_forward_big);
                } else if (direction == GestureSeekBar.Direction.LEFT) {
                    forwardImageView.setImageResource(R.drawable.video_backward_big);
                }
            }
            lastForwardGesture = direction;
            volumeSeekBar.detectSwipe(event);
        }
        // The intercept block is lifted on every ACTION_UP, whether or not it was set.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }

  
    /**
     * event handler
     */

    class PlayerEventHandler extends Handler {
        /**
         * Time of the last EVENT_LOADING; EVENT_PLAY measures the loading time from it. -1 means
         * no load has been seen yet.
         */
        private long loadingStartTime = -1;
        private long forwardStartPosition = -1;
        private long dragPosition = -1;
        /**
         * Gate for reportEvent: true from EVENT_PLAY or EVENT_RESUME until error, completion, end
         * or release, so pause and end reports go out only after a start.
         */
        private boolean playbackStarted = false;
        /**
         * Set by EVENT_COMPLETE so the following EVENT_RELEASED does not send a second video_end.
         */
        private boolean finished = false;
        private int lastEvent;  //更新最后播放状态
      
        private PlayerEventHandler() {
        }
      
        /**
         * Each event gets two passes: the first switch updates views, then handleEvent sends
         * analytics. EVENT_LOADING, EVENT_END, EVENT_FORWARD and EVENT_DRAG reach only the second
         * pass.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case EVENT_UNKNOWN:
                    onVideoUnknown();
                    break;
                case EVENT_SWITCH:
                    onVideoSwitch();
                    break;
                case EVENT_PREPARED:
                    onVideoPrepared();
                    break;
                case EVENT_PLAY:
                    onVideoPlay();
                    break;
                case EVENT_ERROR:
                    onVideoError();
                    break;
                case EVENT_FOCUS_LOSS:
                    onAudioFocusLoss();
                    break;
                case EVENT_PAUSE:
                    onVideoPause();
                    break;
                case EVENT_RESUME:
                    onVideoResume();
                    break;
                case EVENT_COMPLETE:
                    onVideoComplete();
                    break;
                case EVENT_RELEASED:
                    resetControllerLayout();
                    break;
                case EVENT_SIZE_CHANGED:
                    applyVideoSizeRatio();
                    break;

                case EVENT_BUFFERING_START:
                    showLoadingState();
                    break;
              
                case EVENT_BUFFERING_END:
                    onLoadingDone();
                    break;
                default:
                    break;
            }
            handleEvent(msg.what);
        }
      
        private void handleEvent(int event) {
            switch (event) {
                case EVENT_ERROR:
                    reportEvent(getVideoItem(MediaPlayerView.this), "video_fail", "video_fail");
                    playbackStarted = false;
                    break;
                case EVENT_COMPLETE:
                    reportEvent(getVideoItem(MediaPlayerView.this), "video_finish", "video_finish");
                    playbackStarted = false;
                    finished = true;
                    break;
                case EVENT_LOADING:
                    // Marks the start of loading; set when doLoad has called prepareAsync.
                    loadingStartTime = System.currentTimeMillis();
                    break;
                case EVENT_PLAY:
                    // A new start clears the accumulated drag seconds and the saved position, so
                    // play time counts from here.
                    VideoManager.getInstance().setDragTime(0L);
                    lastPosition = 0;
                    if (getVideoItem(MediaPlayerView.this) instanceof RssVideoItem) {
                        RssVideoReporter.report((RssVideoItem) getVideoItem(MediaPlayerView.this), "video_start");
                    } else if (getVideoItem(MediaPlayerView.this) instanceof VideoCard) {
                        final VideoCard videoItem = (VideoCard) getVideoItem(MediaPlayerView.this);
                        ContentValues contentValues = buildContentValues(videoItem);
                        // Duration and docId are copied into VideoManager, and reportEvent's
                        // video_end path reads them back from there rather than from the item.
                        contentValues.put("duration", String.valueOf(videoItem.duration));
                        VideoManager.getInstance().setDuration(videoItem.duration);
                        VideoManager.getInstance().setDocId(videoItem.docId);
                        reportVideoEvent("video_start", contentValues);
                        LogUtil.info(getLogTag(), contentValues.toString());
                    }
                    LogUtil.info(getLogTag(), "Report event:video_start");
                    playbackStarted = true;
                    // Only when a load timestamp exists: the loading time is the ms from
                    // EVENT_LOADING to EVENT_PLAY, for example 1,250.
                    if (loadingStartTime != -1) {
                        long loadingTime = System.currentTimeMillis()
                                - loadingStartTime;
                        if (getVideoItem(MediaPlayerView.this) instanceof RssVideoItem) {
                            final RssVideoItem videoItem = (RssVideoItem) getVideoItem(MediaPlayerView.this);
                            videoItem.loadingTime = loadingTime;
                            RssVideoReporter.report(videoItem, "video_loading");
                            // Cleared after the report so the value is not carried into later RSS
                            // reports.
                            videoItem.loadingTime = 0;
                        } else if (getVideoItem(MediaPlayerView.this) instanceof VideoCard) {
                            ContentValues contentValues = buildContentValues((VideoCard) getVideoItem(MediaPlayerView.this));
                            contentValues.put("loading", String.valueOf(loadingTime));
                            reportVideoEvent("video_loading", contentValues);
                        }
                        LogUtil.info(getLogTag(), "Event type :loading = " + loadingTime + "ms");
                    }
                    break;
              
                case EVENT_PAUSE:
                    reportEvent(getVideoItem(MediaPlayerView.this), "video_pause", "video_pause");
                    break;
              
                case EVENT_RESUME:
                    playbackStarted = true;
                    reportEvent(getVideoItem(MediaPlayerView.this), "video_resume", "video_resume");
                    break;
                case EVENT_END:
                    reportEvent(getVideoItem(MediaPlayerView.this), "video_end", "video_end");
                    playbackStarted = false;
                    break;
                case EVENT_RELEASED:
                    // A release reports video_end unless completion already sent video_finish for
                    // this playback.
                    if (!finished) {
                        reportEvent(getVideoItem(MediaPlayerView.this), "video_end", "video_end");
                    }
                    finished = false;
                    playbackStarted = false;
                    break;
                case EVENT_FORWARD:
                    if (getVideoItem(MediaPlayerView.this) instanceof VideoCard) {
                        VideoManager videoManager = VideoManager.getInstance();
                        // While not playing or paused there is no position to read, so -1 is
                        // posted and nothing is reported.
                        if (!isPlayingOrPaused(MediaPlayerView.this)) {
                            sendEventMessage(MediaPlayerView.this, -1);
                            return;
                        }
                        // Positions here are in seconds. The forward report goes out first, then a
                        // video_pause whose playtime is the position when the drag began minus the
                        // drag seconds so far.
                        forwardStartPosition = videoManager.getPlayer().getCurrentPosition() / 1000;
                        ContentValues contentValues = buildContentValues((VideoCard) getVideoItem(MediaPlayerView.this));
                        reportVideoEvent("video_forward", contentValues);
                      
                        // At 90 s with 20 s already dragged, playtime is 70.
                        final long elapsed = (forwardStartPosition
                                - videoManager.getDragTime());
                        contentValues.put("playtime", elapsed);
                        reportVideoEvent("video_pause", contentValues);
                        LogUtil.info(getLogTag(), "Report event:video_forward");
                    }
                    break;
                case EVENT_DRAG:
                    if (getVideoItem(MediaPlayerView.this) instanceof VideoCard) {
                        VideoManager videoManager = VideoManager.getInstance();
                        if (!isPlayingOrPaused(MediaPlayerView.this)) {
                            sendEventMessage(MediaPlayerView.this, -1);
                            return;
                        }
                        // Adds this drag's distance to the running total: previous total +
                        // position after the drag - position at drag start, so 20 + 150 - 90 = 80
                        // s. A backward drag reduces the total.
                        long pos = videoManager.getDragTime();
                        dragPosition = videoManager.getPlayer().getCurrentPosition() / 1000;
                        long totalDrag = pos + dragPosition - forwardStartPosition;
                        videoManager.setDragTime(totalDrag);
                        logDebug(MediaPlayerView.this, "total drag time" + totalDrag);
                    }
                    break;
                default:
                    break;
            }

            LogUtil.debug(getLogTag(), "Event type = " + event);
          
            if (lastEvent != EVENT_SIZE_CHANGED
                    && lastEvent != EVENT_FOCUS_LOSS
                    && lastEvent != -1
                    && lastEvent != EVENT_UNKNOWN) {
                lastEvent = event;
            }
        }
      
        /**
         * Sends nothing before playback has started. pos is in seconds; if reading it throws, it
         * stays -1 and nothing is sent.
         */
        private void reportEvent(NewsItem item, String eventName, String actionId) {
            if (playbackStarted) {
                long pos = -1;
                try {
                    final VideoManager videoManager = VideoManager.getInstance();
                    // Uses the live position while playing or paused, otherwise the lastPosition
                    // saved by reset or release.
                    if (!isPlayingOrPaused(MediaPlayerView.this)) {
                        pos = lastPosition / 1000;
                    } else {
                        pos = videoManager.getPlayer().getCurrentPosition() / 1000;
                    }
                  
                    // Integer.MAX_VALUE marks "played to the end", which the branches below
                    // replace with the item's duration.
                    if (eventName.equals("video_finish")) {
                        pos = Integer.MAX_VALUE;
                    }
                } catch (Exception e) {
                  
                }
                if (pos != -1) {
                    if (item instanceof RssVideoItem) {
                        RssVideoItem videoItem = (RssVideoItem) item;
                        // For RSS items, playTime is set only for the report and reset to 0
                        // afterwards; a finish also updates the watch history.
                        if (pos == Integer.MAX_VALUE) {
                            videoItem.playTime = videoItem.getDuration();
                        } else {
                            videoItem.playTime = (int) pos;
                        }
                        RssVideoReporter.report(videoItem, eventName);
                        videoItem.playTime = 0;
                        if ("video_finish".equals(eventName)) {
                            VideoHistory.update(videoItem.id, false);
                        }
                        LogUtil.info(getLogTag(), "reportEvent event:" + eventName + " playtime = " + pos);
                    } else if (item instanceof VideoCard) {
                        VideoManager videoManager = VideoManager.getInstance();
                        VideoCard videoItem = (VideoCard) item;
                      
                        ContentValues contentValues = buildContentValues(videoItem);
                      
                        final int duration;
                        // video_end takes its duration and docId from VideoManager, stored at
                        // EVENT_PLAY, rather than from the item.
                        if (actionId.equals("video_end")) {
                            duration = videoManager.getDuration();
                            contentValues.put("docId", videoManager.getDocId());
                        } else {
                            duration = videoItem.duration;
                        }
                        contentValues.put("duration", String.valueOf(duration));
                        // Dragged seconds are excluded: pos 100 with 30 dragged gives 70. A finish
                        // uses the item's duration minus the dragged seconds.
                        final long elapsed = pos == Integer.MAX_VALUE ? videoItem.duration - videoManager.getDragTime() : (pos - videoManager.getDragTime());
                      
                        contentValues.put("playtime", String.valueOf(elapsed));
                        reportVideoEvent(actionId, contentValues);
                        // End and finish also set the watched flag, post VideoPlayedEvent on
                        // EventBus and dispatch a play-end report; elapsed is narrowed to int for
                        // these.
                        if (actionId.equals("video_end") || actionId.equals("video_finish")) {
                            VideoWatchState.getInstance().hasPlayed = true;
                            EventBus.getDefault().post(new VideoPlayedEvent((int) elapsed, videoManager.getDuration()));
                            reportPlayEnd(videoItem, videoManager.getDocId(), (int) elapsed, videoManager.getDuration());
                        }
                      
                        LogUtil.info(getLogTag(), contentValues.toString());
                        LogUtil.info(getLogTag(), "reportEvent event:" + eventName + " playtime = " + elapsed);
                    }
                }
            }
        }
      
        /**
         * actionSrc is "doc" on the doc page and "channel" elsewhere, read at report time.
         */
        private ContentValues buildContentValues(VideoCard videoItem) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("docId", videoItem.docId);
            if (VideoManager.getInstance().isDocPage()) {
                contentValues.put("actionSrc", "doc");
            } else {
                contentValues.put("actionSrc", "channel");
            }
            return contentValues;
        }
      
        /**
         * Sends the named event to EventTracker and StatisticsHelper with a code, status and scene
         * derived from the name, then tells VideoManager that a report went out.
         */
        private void reportVideoEvent(String videoEvent, ContentValues contentValues) {
            EventTracker.onEvent(getContext(), videoEvent);
            StatisticsHelper.reportDetail(getEventCode(videoEvent), getEventStatus(videoEvent), getEventScene(videoEvent), contentValues);
            VideoManager.getInstance().onEventReported();
        }
      
        /**
         * Maps names to codes, defaulting to 201 for video_start and for any unlisted name such as
         * video_fail.
         */
        private int getEventCode(String videoEvent) {
            int eventCode = 201;
            if (!"video_start".equals(videoEvent)) {
                if ("video_pause".equals(videoEvent)) {
                    eventCode = 202;
                } else if ("video_forward".equals(videoEvent)) {
                    eventCode = 206;
                } else if ("video_resume".equals(videoEvent)) {
                    eventCode = 203;
                } else if ("video_pause".equals(videoEvent)) {
                    eventCode = 202;
                } else if ("video_loading".equals(videoEvent)) {
                    eventCode = 204;
                } else if ("video_end".equals(videoEvent)
                        || "video_finish".equals(videoEvent)) {
                    eventCode = 205;
                }
            }
            return eventCode;
        }
      
        /**
         * video_end gives 2, video_fail 3, video_start or video_finish 1, and any other name 0.
         */
        private int getEventStatus(String videoEvent) {
            int eventStatus = 0;
            if ("video_end".equals(videoEvent)) {
                eventStatus = 2;
            } else if ("video_fail".equals(videoEvent)) {
                eventStatus = 3;
            } else if ("video_start".equals(videoEvent)
                    || "video_finish".equals(videoEvent)) {
                eventStatus = 1;
            }
            return eventStatus;
        }
      
        /**
         * Scene is 17 by default and 34 on the doc page.
         */
        private int getEventScene(String videoEvent) {
            int eventScene = 17;
            VideoManager manager = VideoManager.getInstance();
            // video_end also counts as 34 when wasDocPage is true, even if the doc page is no
            // longer current.
            if ("video_end".equals(videoEvent)) {
                if (manager.isDocPage() || manager.wasDocPage()) {
                    eventScene = 34;
                }
            } else {
                if (manager.isDocPage()) {
                    eventScene = 34;
                }
            }
            return eventScene;
        }
      
        /**
         * Dispatches a play-end report with the card's channel, impression, source and page type
         * plus the given play time and duration; playTime and duration are in seconds as computed
         * by reportEvent.
         */
        private void reportPlayEnd(final VideoCard videoItem, final String docId,
                                   final int playTime, final int duration) {
          
            PlayEndReportTask analyticsEvent = new PlayEndReportTask(null);
            analyticsEvent.setParams(docId, videoItem.channelId, videoItem.impId, videoItem.source, playTime, duration, videoItem.pageType);
            analyticsEvent.dispatch();
        }
      
        /**
         * Shows the controller only when PLAYING or when the player is reusable. onPlayStarted and
         * the orientation update run in every case, including when doPlay returned EVENT_PLAY for
         * a player that was already PLAYING.
         */
        private void onVideoPlay() {
            VideoManager manager = VideoManager.getInstance();
            if (manager.getState() == PlayerState.PLAYING
                    || manager.isPlayerReusable()) {
                logDebug(MediaPlayerView.this, "onVideoPlay");
                showControllerBriefly();
            }
            manager.onPlayStarted();
            updateOrientationListener();
        }
      
        /**
         * Acts only when the state really is PAUSED: doResume can return EVENT_PAUSE after a seek
         * while still SWITCHING. Removing the fade-out keeps the controller on screen while
         * paused.
         */
        private void onVideoPause() {
            if (VideoManager.getInstance().getState() == PlayerState.PAUSED) {
                logDebug(MediaPlayerView.this, "onVideoPause");
                updatePlayPauseIcons(MediaPlayerView.this);
                showControllerBriefly();
                getControllerHandler(MediaPlayerView.this).removeMessages(MSG_FADE_OUT_CONTROLLER);
            }
        }
      
        /**
         * Restores the title if it was cleared while the item still has one, then shows the
         * controller briefly.
         */
        private void onVideoResume() {
            if (VideoManager.getInstance().getState() == PlayerState.PLAYING) {
                logDebug(MediaPlayerView.this, "onVideoResume");
                if (TextUtils.isEmpty(titleView.getText()) && !TextUtils.isEmpty(getVideoItem(MediaPlayerView.this).title)) {
                    titleView.setText(getVideoItem(MediaPlayerView.this).title);
                }
                showControllerBriefly();
            }
            VideoManager.getInstance().onResumed();
        }
      
        /**
         * Falls back to a full load of the same item when the held player cannot be reused;
         * skipped if the state has moved on from SWITCHING.
         */
        private void onVideoSwitch() {
            if (VideoManager.getInstance().getState() == PlayerState.SWITCHING) {
                playNewVideo(getVideoItem(MediaPlayerView.this));
            }
        }
      
        /**
         * Reveals the view that playNewVideo hid and fades out the spinner, provided the state is
         * still PREPARED.
         */
        private void onVideoPrepared() {
            if (VideoManager.getInstance().getState() == PlayerState.PREPARED) {
                logDebug(MediaPlayerView.this, "onVideoPrepared");
                showView(MediaPlayerView.this);
                setControllerEnabled();

                fadeOutView(MediaPlayerView.this, loadingProgress);
              
                // On the SurfaceView path the video view itself is also made visible.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    showView((View) videoView);
                }
            }
        }
      
        private void resetControllerLayout() {
            showProgressBarOnly();
        }
      
        /**
         * Leaves full screen first.
         */
        private void onVideoComplete() {
            logDebug(MediaPlayerView.this, "onVideoComplete");
            disableFullScreen();
            VideoManager manager = VideoManager.getInstance();
            logDebug(MediaPlayerView.this, "onVideoComplete: currentposition" + manager.getPlayer().getCurrentPosition());
            logDebug(MediaPlayerView.this, "onVideoComplete: duration" + manager.getPlayer().getDuration());
            // Hands over to playbackListener only when the duration is non-zero and the position
            // is within 2 s of it. For example, 178,900 of 180,000 ms gives 1100 / 1000 = 1 < 2;
            // otherwise playback is stopped.
            if (playbackListener != null && manager.getPlayer().getDuration() != 0
                    && (Math.abs(manager.getPlayer().getCurrentPosition() - manager.getPlayer().getDuration()) / 1000) < 2) {
                playbackListener.onPlaybackCompleted(getVideoItem(MediaPlayerView.this));
            } else {
                VideoManager.getInstance().stopPlayback();
            }
        }
      
        /**
         * Disables seeking, hides the spinner, stops playback through VideoManager and shows a
         * toast.
         */
        private void onVideoError() {
            logDebug(MediaPlayerView.this, "onVideoError");
            progressSeekBar.setEnabled(false);
            loadingProgress.setVisibility(GONE);

            VideoManager.getInstance().stopPlayback();

            ToastUtil.show("视频播放失败，请重试", false);
        }
      
        /**
         * Loss of audio focus stops playback rather than pausing it.
         */
        private void onAudioFocusLoss() {
            logDebug(MediaPlayerView.this, "onAudioFocusLoss");
            VideoManager.getInstance().stopPlayback();
        }
      
        /**
         * Applies the ratio stored by onVideoSizeChanged or setVideoSizeRatio.
         */
        private void applyVideoSizeRatio() {
            logDebug(MediaPlayerView.this, "onVideoSizeChanged with ratio:" + videoSizeRatio);
            videoView.setVideoWidthHeightRatio(videoSizeRatio);
        }
      
        private void onVideoUnknown() {
            logDebug(MediaPlayerView.this, "onVideoUnknown");
            VideoManager.getInstance().stopPlayback();
        }

        /**
         * The spinner replaces the center play/pause button while the player buffers.
         */
        private void showLoadingState() {
            fadeInView(MediaPlayerView.this, loadingProgress);
            fadeOutView(MediaPlayerView.this, centerPlayPauseButton);
        }
      
        private void onLoadingDone() {
            fadeOutView(MediaPlayerView.this, loadingProgress);
          
            // The center button returns only when the controller is showing; while paused, its
            // fade-out stays cancelled.
            if (controllerShowing) {
                fadeInView(MediaPlayerView.this, centerPlayPauseButton);
                if (VideoManager.getInstance().getState() == PlayerState.PAUSED) {
                    getControllerHandler(MediaPlayerView.this).removeMessages(MSG_FADE_OUT_CONTROLLER);
                }
            }
        }

    }
  
    /**
     * command to playback
     *
     */
    class PlayerCommandHandler extends Handler {
        /**
         * Command codes for commandHandler. Each command method returns an event code, which
         * handleMessage forwards to eventHandler.
         */
        public static final int COMMAND_PAUSE = 1;
        public static final int COMMAND_PLAY = 2;
        public static final int COMMAND_RESET = 3;
        public static final int COMMAND_RELEASE = 4;
        public static final int COMMAND_LOAD = 5;
        public static final int COMMAND_RESUME = 6;
        /**
         * Bundle key holding the caller's instance string, which only doPause reads.
         */
        public static final String PARAMS = "params";
      
        /**
         * Built with the player thread's looper, so every command below runs on that thread.
         */
        public PlayerCommandHandler(Looper looper) {
            super(looper);
        }
      
        /**
         * Every message yields exactly one event message. An unknown command leaves what at 0,
         * which is EVENT_UNKNOWN and stops playback.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
          
            Message eventMessage = new Message();
            switch (msg.what) {
                case COMMAND_PLAY:
                    eventMessage.what = doPlay();
                    break;
              
                case COMMAND_PAUSE:
                    eventMessage.what = doPause(msg);
                    break;
              
                case COMMAND_RESUME:
                    eventMessage.what = doResume();
                    break;
              
                case COMMAND_RESET:
                    eventMessage.what = doReset();
                    break;
              
                case COMMAND_RELEASE:
                    // Clearing the fade-out and refresh messages first stops ProgressHandler from
                    // polling a player that is being released.
                    getControllerHandler(MediaPlayerView.this).removeMessages(MSG_FADE_OUT_CONTROLLER);
                    getControllerHandler(MediaPlayerView.this).removeMessages(MSG_REFRESH_PROGRESS);
                    eventMessage.what = doRelease();
                    break;
              
                case COMMAND_LOAD:
                    eventMessage.what = doLoad();
                    break;
              
                default:
                    break;
            }
            eventHandler.sendMessage(eventMessage);
        }
      
      
        /**
         * do played, start video according to state
         *
         * @return event to send
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int doPlay() {
            // Refuses END, RESETING, RELEASING, IDLE, UNKNOWN and ERROR with EVENT_UNKNOWN. In
            // PLAYING it returns EVENT_PLAY without touching the player. In PREPARING, PREPARED,
            // PAUSED or a reusable SWITCHING, it attaches the surface, starts, takes the wake
            // lock, sets PLAYING and marks the start.
            int eventToSend = EVENT_PLAY;
            final VideoManager videoManager = VideoManager.getInstance();
            final PlayerState state = videoManager.getState();
          
            logDebug(MediaPlayerView.this, "do video play in status: " + state);
            if (state != PlayerState.END && state != PlayerState.RESETING && state != PlayerState.RELEASING
                    && state != PlayerState.IDLE && state != PlayerState.UNKNOWN && state != PlayerState.ERROR) {
                // A non-reusable player makes the view reload the item: EVENT_SWITCH is posted
                // first, and the -1 returned here is ignored.
                if (state == PlayerState.SWITCHING && !videoManager.isPlayerReusable()) {
                    sendEventMessage(MediaPlayerView.this, EVENT_SWITCH);
                    eventToSend = -1;
                } else if (state != PlayerState.PLAYING) {
                    // The TextureView path needs surfaceTexture to have been set by the texture
                    // listener; getOrCreateSurface reuses a cached Surface.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        videoManager.getPlayer().setSurface(getOrCreateSurface(surfaceTexture));
                    } else {
                        videoManager.getPlayer().setDisplay(surfaceHolder);
                    }
                    videoManager.getPlayer().start();
                    acquireWakeLock();
                    videoManager.setState(PlayerState.PLAYING);
                    videoManager.markStarted();
                }
            } else {
                logDebug(MediaPlayerView.this, "do video play in wrong status: " + state);
                eventToSend = EVENT_UNKNOWN;
            }
            return eventToSend;
        }
      
      
        /**
         * Pauses only from PLAYING. Other states return -1, except RESETING, RELEASING or ERROR,
         * which return EVENT_UNKNOWN.
         */
        private int doPause(Message msg) {
            final VideoManager videoManager = VideoManager.getInstance();
            PlayerState state = videoManager.getState();
            logDebug(MediaPlayerView.this, "do video pause in status: " + state);
            int eventToSend;
          
            if (state != PlayerState.RESETING && state != PlayerState.RELEASING && state != PlayerState.ERROR) {
                if (state != PlayerState.PLAYING) {
                    eventToSend = -1;
                } else {
                    // Empty unless the sender passed an instance string through
                    // sendCommandMessage.
                    String preClassInstance = "";
                    Bundle bundle = msg.getData();
                    if (bundle.containsKey(PlayerCommandHandler.PARAMS)) {
                        preClassInstance = bundle.getString(PlayerCommandHandler.PARAMS);
                    }
                    logDebug(MediaPlayerView.this, "doVideoPause: preClassInstance" + preClassInstance);
                    logDebug(MediaPlayerView.this, "doVideoPause: curClassInstance" + VideoManager.getInstance().getClassInstance());
                    // A non-empty instance different from VideoManager's current one is ignored,
                    // so a view that is no longer current cannot pause the player.
                    if (!TextUtils.isEmpty(preClassInstance) && !preClassInstance.equals(videoManager.getClassInstance())) {
                        eventToSend = -1;
                    } else {
                        videoManager.getPlayer().pause();
                        releaseWakeLock();
                        videoManager.setState(PlayerState.PAUSED);
                        eventToSend = EVENT_PAUSE;
                    }
                }
            } else {
                logDebug(MediaPlayerView.this, "do video pause in wrong status: " + state);
                eventToSend = EVENT_UNKNOWN;
            }
            return eventToSend;
        }
      
        /**
         * Resumes only from SWITCHING or PAUSED with a surface attached, re-attaching the surface
         * first. Other states return -1, and RESETING, RELEASING or ERROR return EVENT_UNKNOWN.
         */
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int doResume() {
            int eventToSend = -1;
          
            final VideoManager videoManager = VideoManager.getInstance();
            final PlayerState state = videoManager.getState();
            logDebug(MediaPlayerView.this, "do video resume in status: " + videoManager.getState());
          
            if (state != PlayerState.RESETING && state != PlayerState.RELEASING && state != PlayerState.ERROR) {
                if ((state == PlayerState.SWITCHING || state == PlayerState.PAUSED) && surfaceAttached) {
                    if (surfaceAttached) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            videoManager.getPlayer().setSurface(getOrCreateSurface(surfaceTexture));
                        } else {
                            videoManager.getPlayer().setDisplay(surfaceHolder);
                        }
                    }
                  
                    // When VideoManager asks for a seek on resume, the player seeks 100 ms ahead
                    // instead of starting and the state is left unchanged; the returned
                    // EVENT_PAUSE refreshes the paused controller.
                    if (videoManager.needsSeekOnResume()) {
                        videoManager.getPlayer().seekTo(videoManager.getPlayer().getCurrentPosition() + 100);
                        eventToSend = EVENT_PAUSE;
                    } else {
                        videoManager.getPlayer().start();
                        videoManager.clearUserPaused();
                        acquireWakeLock();
                        videoManager.setState(PlayerState.PLAYING);
                        eventToSend = EVENT_RESUME;
                    }
                }
            } else {
                logDebug(MediaPlayerView.this, "do video resume in wrong status: " + state);
                eventToSend = EVENT_UNKNOWN;
            }
            return eventToSend;
        }
      
        /**
         * Loads the current videoUrl into a player and starts asynchronous preparation.
         */
        private int doLoad() {
            int eventToSend = EVENT_UNKNOWN;
            final VideoManager videoManager = VideoManager.getInstance();
            final PlayerState state = videoManager.getState();
            logDebug(MediaPlayerView.this, "do video load in status: " + state);
            // Loading outside IDLE returns EVENT_UNKNOWN, which stops playback.
            if (state != PlayerState.IDLE) {
                logDebug(MediaPlayerView.this, "do video load in wrong status: " + state);
            } else if (videoUrl != null) {
                try {
                    IMediaPlayer player;
                    // The preloaded player is used once; the flag is cleared so the next load uses
                    // VideoManager's regular player.
                    if (usePreloadedPlayer) {
                        player = videoManager.getPreloadedPlayer();
                        setUsePreloadedPlayer(MediaPlayerView.this, false);
                    } else {
                        player = videoManager.getPlayer();
                    }
                  
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setLooping(false);
                    bindPlayerListeners(player);
                  
                    player.setDataSource(videoUrl);
                  
                    // Preparation finishes later in onPrepared. A null URL or an IOException
                    // instead sets ERROR and returns EVENT_ERROR.
                    player.prepareAsync();
                    videoManager.setState(PlayerState.PREPARING);
                    eventToSend = EVENT_LOADING;
                } catch (IOException e) {
                    e.printStackTrace();
                    videoManager.setState(PlayerState.ERROR);
                    eventToSend = EVENT_ERROR;
                }
            } else {
                videoManager.setState(PlayerState.ERROR);
                eventToSend = EVENT_ERROR;
            }
            return eventToSend;
        }

        /**
         * END returns -1. Any other state resets the player, passing through RESETING to IDLE,
         * releases the wake lock and returns EVENT_END, which reports video_end.
         */
        private int doReset() {
            final VideoManager videoManager = VideoManager.getInstance();
            final PlayerState state = videoManager.getState();
            logDebug(MediaPlayerView.this, "do video reset in status: " + state);
          
            int eventToSend;
            if (state == PlayerState.END) {
                logDebug(MediaPlayerView.this, "do video reset in wrong status: " + state);
                eventToSend = -1;
            } else {
                // The position is saved before the reset so reportEvent can still compute a play
                // time afterwards.
                if (isPlayingOrPaused(MediaPlayerView.this)) {
                    lastPosition = videoManager.getPlayer().getCurrentPosition();
                }
                videoManager.setState(PlayerState.RESETING);
                videoManager.getPlayer().reset();
                videoManager.setState(PlayerState.IDLE);
                releaseWakeLock();
                VideoManager.getInstance().onPlayerReset();
                eventToSend = EVENT_END;
            }
            return eventToSend;
        }
      
        /**
         * Releases the player through VideoManager, saving the position first if playing or
         * paused, and returns EVENT_RELEASED, which resets the controller and reports video_end
         * unless the video had finished.
         */
        private int doRelease() {
            final VideoManager videoManager = VideoManager.getInstance();
            final PlayerState state = videoManager.getState();
            logDebug(MediaPlayerView.this, "do video release in status: " + state);

            int eventToSend;
          
            // END and IDLE have nothing to release and return -1; every other state, including
            // ones added later, takes the release branch.
            switch (state) {
                case END:
                case IDLE:
                    logDebug(MediaPlayerView.this, "do video release in wrong status: " + state);
                    eventToSend = -1;
                    break;
              
              
                case PREPARED:
                case PAUSED:
                case PREPARING:
                case PLAYING:
                case SWITCHING:
                case RELEASING:
                case RESETING:
                case ERROR:
                case UNKNOWN:
                default:
                    if (isPlayingOrPaused(MediaPlayerView.this)) {
                        lastPosition = videoManager.getPlayer().getCurrentPosition();
                    }
                    videoManager.releasePlayer();
                    releaseWakeLock();
                    VideoManager.getInstance().onPlayerReset();
                    eventToSend = EVENT_RELEASED;
                    break;
            }
            return eventToSend;
        }
      
      
    }
  
    /**
     * Called from toggleFullScreen after the orientation request and system-bar changes, which
     * happen only while a listener is set.
     */
    public static interface FullScreenListener {
        void onFullScreenEnter();  //进入全屏

        void onFullScreenExit();  //退出全屏
    }

}
