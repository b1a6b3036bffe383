package unnamed;

import android.view.View;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

/** The details button of an article's video in full screen: back to the article under it. */
public class AdDetailClickListener implements View.OnClickListener {

    private final MediaPlayerView view;

    public AdDetailClickListener(MediaPlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.disableFullScreen();
    }
}
