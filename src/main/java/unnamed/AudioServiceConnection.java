/*
 * Handles the binding to AudioPlayerService. When the binder is its LocalBinder, it stores the
 * service and its current play state on the VideoPlayActivity. When the connection drops, it
 * clears the stored service.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.wellatro.news.extensions.audio.service.AudioPlayerService;
import com.wellatro.news.ui.content.VideoPlayActivity;

/** Gives VideoPlayActivity the running audio service and whether it was playing. */
public class AudioServiceConnection implements ServiceConnection {

    private final VideoPlayActivity activity;

    public AudioServiceConnection(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A binder of any other type is ignored, so the activity gets no service.
        if (binder instanceof AudioPlayerService.LocalBinder) {
            AudioPlayerService service = ((AudioPlayerService.LocalBinder) binder).getService();
            VideoPlayActivity.setAudioService(activity, service);
            VideoPlayActivity.setPlayState(activity, service.getPlayState());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        VideoPlayActivity.setAudioService(activity, null);
    }
}
