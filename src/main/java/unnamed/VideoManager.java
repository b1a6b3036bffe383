package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.ui.widgets.video.FloatVideoView;
import com.wellatro.news.ui.widgets.video.MediaPlayerView.PlayerState;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The app's one video player, shared by every MediaPlayerView: the player thread that runs the
 * player's commands, the shared player and one made ahead (the preloaded player), the playback
 * state, the bars hidden in full screen (top and bottom views), and full screen: the list's
 * FloatVideoView tells it when it goes in or out, and it tells the screen's listener.
 */
public class VideoManager implements FloatVideoView.OnFullScreenListener {

    private static VideoManager instance;

    private final HipuApplication app;
    private final HandlerThread playerThread = new HandlerThread("VideoPlayer");
    private IMediaPlayer player;
    private IMediaPlayer preloadedPlayer;
    private volatile PlayerState state = PlayerState.IDLE;
    private final List<View> topViews = new ArrayList<View>();
    private final List<View> bottomViews = new ArrayList<View>();
    private String classInstance;
    private String videoUrl;
    private String playingVideoUrl;
    private NewsItem playingVideo;
    private String docId;
    private int duration;
    private long dragTime;
    private boolean docPage;
    private boolean wasDocPage;
    private volatile boolean userPaused;
    private volatile boolean started;
    private FloatVideoView floatVideoView;
    private FloatVideoView.OnFullScreenListener fullScreenListener;

    private VideoManager() {
        app = HipuApplication.getInstance();
        playerThread.start();
    }

    /** One manager for the application's life. */
    public static synchronized VideoManager getInstance() {
        if (instance == null || instance.app != HipuApplication.getInstance()) {
            if (instance != null) {
                instance.playerThread.quit();
            }
            instance = new VideoManager();
        }
        return instance;
    }

    public HandlerThread getPlayerThread() {
        return playerThread;
    }

    // the player

    /** The shared player, made on first use. Its callbacks come on the thread that made it. */
    public synchronized IMediaPlayer getPlayer() {
        if (player == null) {
            player = new AndroidMediaPlayer();
        }
        return player;
    }

    /** Makes the player made ahead the shared one, and returns it. */
    public synchronized IMediaPlayer getPreloadedPlayer() {
        if (preloadedPlayer == null) {
            preloadedPlayer = new AndroidMediaPlayer();
        }
        releasePlayer();
        player = preloadedPlayer;
        preloadedPlayer = null;
        return player;
    }

    /** Releases the shared player; the next load makes a new one. */
    public synchronized void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        started = false;
        state = PlayerState.IDLE;
    }

    /** Stops whatever plays: the player is released on the player thread. */
    public void stopPlayback() {
        new Handler(playerThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state != PlayerState.IDLE && state != PlayerState.END) {
                    releasePlayer();
                }
            }
        });
    }

    // state

    public PlayerState getState() {
        return state;
    }

    public void setState(PlayerState state) {
        this.state = state;
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public void markStarted() {
        started = true;
    }

    /** A player that has started can be handed to another view without loading again. */
    public boolean isPlayerReusable() {
        return started && player != null;
    }

    public void onPlayStarted() {
        playingVideoUrl = videoUrl;
    }

    public void onResumed() {
        playingVideoUrl = videoUrl;
    }

    public void onPlayerReset() {
        playingVideoUrl = null;
        dragTime = 0;
    }

    /** An end report has gone out, so the page before this one no longer counts. */
    public void onEventReported() {
        if (!docPage) {
            wasDocPage = false;
        }
    }

    public void setUserPaused() {
        userPaused = true;
    }

    public void clearUserPaused() {
        userPaused = false;
    }

    /** A video that the user paused shows its frame again on resume, and stays paused. */
    public boolean needsSeekOnResume() {
        return userPaused;
    }

    // the video

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPlayingVideoUrl() {
        return playingVideoUrl;
    }

    public NewsItem getPlayingVideo() {
        return playingVideo;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getDragTime() {
        return dragTime;
    }

    public void setDragTime(long dragTime) {
        this.dragTime = dragTime;
    }

    /** The view that last took the player; a pause sent by another view is dropped. */
    public String getClassInstance() {
        return classInstance;
    }

    public void setClassInstance(String classInstance) {
        this.classInstance = classInstance;
    }

    // the page

    public boolean isDocPage() {
        return docPage;
    }

    public boolean wasDocPage() {
        return wasDocPage;
    }

    public void setDocPage(boolean docPage) {
        wasDocPage = this.docPage;
        this.docPage = docPage;
    }

    /** Called as a list screen comes up: it is no article page. */
    public void refreshState() {
        setDocPage(false);
    }

    public boolean isEndViewDisabled() {
        return docPage;
    }

    /** A view takes over the video: its end still counts the page it came from. */
    public void prepareSwitch() {
        wasDocPage = docPage;
    }

    public void clearSwitchState() {
        userPaused = false;
    }

    public void finishSwitch() {
        playingVideoUrl = videoUrl;
    }

    // the bars that full screen hides

    public List<View> getTopViews() {
        return topViews;
    }

    public List<View> getBottomViews() {
        return bottomViews;
    }

    public void attachBottomBar(View bar) {
        if (!bottomViews.contains(bar)) {
            bottomViews.add(bar);
        }
    }

    public void attachTopBar(View bar) {
        if (!topViews.contains(bar)) {
            topViews.add(bar);
        }
    }

    // full screen

    /** The video view over a list (its screen then attaches its bars); its full screen goes through here. */
    public void attachFloatVideoView(FloatVideoView view) {
        floatVideoView = view;
        topViews.clear();
        view.setOnFullScreenListener(this);
        setDocPage(view.isInArticle());
    }

    /**
     * Plays a list row's video over the row, when the row's screen has the video view; image and
     * title are the row's views that the video covers.
     */
    public boolean playInList(View row, View image, View title, NewsItem item) {
        if (floatVideoView == null || floatVideoView.getContext() != row.getContext()) {
            return false;
        }
        playingVideo = item;
        floatVideoView.playFloating(row, image, title, item);
        return true;
    }

    public void setOnFullScreenListener(FloatVideoView.OnFullScreenListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void onFullScreenEnter() {
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenEnter();
        }
    }

    @Override
    public void onFullScreenExit() {
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreenExit();
        }
    }

    /** Back in full screen: the list's video leaves it. */
    public void exitFullScreen() {
        if (floatVideoView != null) {
            floatVideoView.destroyPlayer();
        }
    }
}
