package unnamed;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** Marks the player as failed and hands the error to the view's event thread. */
public class PlayerErrorListener implements IMediaPlayer.OnErrorListener {

    private static final int EVENT_ERROR = 1;

    private final MediaPlayerView view;

    public PlayerErrorListener(MediaPlayerView view) {
        this.view = view;
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        VideoManager.getInstance().setState(MediaPlayerView.PlayerState.ERROR);
        MediaPlayerView.sendEventMessage(view, EVENT_ERROR);
        return true;
    }
}
