package unnamed;

import android.media.MediaPlayer;
import android.view.View;

import com.wellatro.news.ui.content.VideoPlayActivity;

/** VideoPlayActivity's video is ready: the loading view goes and the top bar shows for a while. */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final VideoPlayActivity activity;

    public VideoPreparedListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        VideoPlayActivity.getLoadingView(activity).setVisibility(View.GONE);
        VideoPlayActivity.requestShowTopBar(activity, 3000);
    }
}
