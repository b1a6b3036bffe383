package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

/**
 * Turning the phone sideways while a video plays goes full screen, upright leaves it. After the
 * user left full screen by hand, the phone must be upright once before sideways counts again.
 */
public class VideoOrientationListener extends OrientationEventListener {

    private final MediaPlayerView view;

    public VideoOrientationListener(MediaPlayerView view, Context context, int rate) {
        super(context, rate);
        this.view = view;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || !MediaPlayerView.isOrientationEnabled(view)
                || MediaPlayerView.isAutoRotateDisabled(view) || !MediaPlayerView.isPlayingOrPaused(view)) {
            return;
        }
        boolean sideways = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
        boolean upright = orientation < 30 || orientation > 330;
        if (upright && MediaPlayerView.isExitingFullScreen(view)) {
            MediaPlayerView.setExitingFullScreen(view, false);
        } else if (upright == MediaPlayerView.isFullScreen(view) && (upright || sideways)
                && !MediaPlayerView.isExitingFullScreen(view)) {
            view.toggleFullScreen();
        }
    }
}
