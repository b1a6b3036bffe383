package unnamed;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** Hands the player's end of playback to the view's event thread. */
public class PlayerCompletionListener implements IMediaPlayer.OnCompletionListener {

    private static final int EVENT_COMPLETE = 3;

    private final MediaPlayerView view;

    public PlayerCompletionListener(MediaPlayerView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        MediaPlayerView.sendEventMessage(view, EVENT_COMPLETE);
    }
}
