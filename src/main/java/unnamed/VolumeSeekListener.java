/*
 * Ties a seek bar to the music stream volume for a MediaPlayerView. When a drag begins, the bar is
 * set to the current volume and the volume panel fades in; the user's drags set the volume, and
 * the panel fades out on release.
 */
package unnamed;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

/** The full-screen upward or downward swipe: sets the music volume. */
public class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final MediaPlayerView view;

    public VolumeSeekListener(MediaPlayerView view) {
        this.view = view;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        bar.setProgress(MediaPlayerView.getAudioManager(view).getStreamVolume(AudioManager.STREAM_MUSIC));
        MediaPlayerView.fadeInView(view, MediaPlayerView.getVolumeContainer(view));
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            // Flags 0 asks for no system volume UI or sound, so only the view's own panel shows
            // the level.
            MediaPlayerView.getAudioManager(view).setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        MediaPlayerView.fadeOutView(view, MediaPlayerView.getVolumeContainer(view));
    }
}
