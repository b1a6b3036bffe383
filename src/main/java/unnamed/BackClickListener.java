/*
 * The video view's back button leaves full screen when the view is in it, and otherwise calls
 * onBackPressed on the activity hosting the view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

/** The title bar's back button: leaves full screen, or else the screen. */
public class BackClickListener implements View.OnClickListener {

    private final MediaPlayerView view;

    public BackClickListener(MediaPlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Outside full screen, a view whose context is not an Activity does nothing.
        if (MediaPlayerView.isFullScreen(view)) {
            view.disableFullScreen();
        } else if (view.getContext() instanceof Activity) {
            ((Activity) view.getContext()).onBackPressed();
        }
    }
}
