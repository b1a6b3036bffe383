package unnamed;

import com.wellatro.news.ui.widgets.video.FloatVideoView;

/** Shows the recommended videos that came back, or ends the video when none did. */
public class RecommendVideoCallback implements TaskListener {

    private final FloatVideoView view;

    public RecommendVideoCallback(FloatVideoView view) {
        this.view = view;
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        ApiRequest request = (ApiRequest) task;
        if (request.isSuccess()) {
            FloatVideoView.showRecommendVideos(view, request.getResponse());
        } else {
            view.resetVideoView();
        }
    }
}
