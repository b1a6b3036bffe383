/*
 * Each click switches the player view's full-screen state by calling toggleFullScreen on the view
 * this listener was built with.
 */
package unnamed;

import android.view.View;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

/** The full-screen button and the total time. */
public class FullScreenClickListener implements View.OnClickListener {

    private final MediaPlayerView view;

    public FullScreenClickListener(MediaPlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.toggleFullScreen();
    }
}
