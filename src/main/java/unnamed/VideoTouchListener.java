package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.wellatro.news.ui.content.VideoPlayActivity;
import com.wellatro.news.ui.widgets.video.MediaPlayerView;

/**
 * A touch on a video. Over a MediaPlayerView a tap (not a swipe) shows or hides the controls;
 * on VideoPlayActivity's video any touch shows the top bar for three seconds.
 */
public class VideoTouchListener implements View.OnTouchListener {

    private static final float TAP_SLOP = 20;

    private MediaPlayerView playerView;
    private VideoPlayActivity activity;
    private float downX;
    private float downY;

    public VideoTouchListener(MediaPlayerView playerView) {
        this.playerView = playerView;
    }

    public VideoTouchListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity != null) {
            VideoPlayActivity.requestShowTopBar(activity, 3000);
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) < TAP_SLOP && Math.abs(event.getY() - downY) < TAP_SLOP) {
            MediaPlayerView.toggleControllerVisibility(playerView);
        }
        return true;
    }
}
