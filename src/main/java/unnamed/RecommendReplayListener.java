/*
 * Passes each click to FloatVideoView.replay for the view given at construction.
 */
package unnamed;

import android.view.View;

import com.wellatro.news.ui.widgets.video.FloatVideoView;

/** The replay button over the recommended videos. */
public class RecommendReplayListener implements View.OnClickListener {

    private final FloatVideoView view;

    public RecommendReplayListener(FloatVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        FloatVideoView.replay(view);
    }
}
