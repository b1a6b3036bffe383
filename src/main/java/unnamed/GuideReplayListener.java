package unnamed;

/** The replay button of the guide shown at a video's end. */
public class GuideReplayListener extends RecommendReplayListener {

    public GuideReplayListener(com.wellatro.news.ui.widgets.video.FloatVideoView view) {
        super(view);
    }
}
