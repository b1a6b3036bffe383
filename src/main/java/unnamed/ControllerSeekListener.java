package unnamed;

import android.widget.SeekBar;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

/** The controller's progress bar (0..1000): dragging it seeks the video when let go. */
public class ControllerSeekListener implements SeekBar.OnSeekBarChangeListener {

    // MediaPlayerView's events for the start and end of a drag
    private static final int EVENT_FORWARD = 12;
    private static final int EVENT_DRAG = 13;
    private static final int MSG_FADE_OUT_CONTROLLER = 1;

    private final MediaPlayerView view;

    public ControllerSeekListener(MediaPlayerView view) {
        this.view = view;
    }

    /** The position in milliseconds that a bar's progress stands for. */
    static long positionOf(SeekBar bar) {
        return VideoManager.getInstance().getPlayer().getDuration() * bar.getProgress() / bar.getMax();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        MediaPlayerView.setSeeking(view, true);
        view.showController(0);
        MediaPlayerView.getControllerHandler(view).removeMessages(MSG_FADE_OUT_CONTROLLER);
        MediaPlayerView.sendEventMessage(view, EVENT_FORWARD);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        MediaPlayerView.seekTo(view, positionOf(bar));
        MediaPlayerView.setSeeking(view, false);
        view.showControllerBriefly();
        MediaPlayerView.sendEventMessage(view, EVENT_DRAG);
    }
}
