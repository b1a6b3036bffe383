/*
 * On touch start, the seek progress is synced, the forward panel fades in and event 12 is posted.
 * Each change shows the target time and the total time in seconds. On release, the player seeks to
 * the bar's position, the panel fades out and event 13 is posted.
 */
package unnamed;

import android.widget.SeekBar;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

/** The full-screen sideways swipe: shows the time it would seek to, and seeks when let go. */
public class ForwardSeekListener implements SeekBar.OnSeekBarChangeListener {

    private static final int EVENT_FORWARD = 12;
    private static final int EVENT_DRAG = 13;

    private final MediaPlayerView view;

    public ForwardSeekListener(MediaPlayerView view) {
        this.view = view;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        MediaPlayerView.syncSeekProgress(view);
        MediaPlayerView.fadeInView(view, MediaPlayerView.getForwardContainer(view));
        MediaPlayerView.sendEventMessage(view, EVENT_FORWARD);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        long duration = VideoManager.getInstance().getPlayer().getDuration();
        MediaPlayerView.getForwardTimeView(view).setText(
                MediaPlayerView.formatTime(view, ControllerSeekListener.positionOf(bar) / 1000));
        // The duration comes from the shared player in ms, and integer division drops the
        // remainder, so 90500 ms is shown as 90 s.
        MediaPlayerView.getForwardDurationView(view).setText(MediaPlayerView.formatTime(view, duration / 1000));
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // The position goes to seekTo as it is, not divided by 1000 as it is for display.
        MediaPlayerView.seekTo(view, ControllerSeekListener.positionOf(bar));
        MediaPlayerView.fadeOutView(view, MediaPlayerView.getForwardContainer(view));
        MediaPlayerView.sendEventMessage(view, EVENT_DRAG);
    }
}
