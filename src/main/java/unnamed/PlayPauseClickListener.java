/*
 * Passes each click to MediaPlayerView.togglePlayPause for the player view given at construction.
 */
package unnamed;

import android.view.View;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

/** The play/pause buttons. */
public class PlayPauseClickListener implements View.OnClickListener {

    private final MediaPlayerView view;

    public PlayPauseClickListener(MediaPlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        MediaPlayerView.togglePlayPause(view);
    }
}
