package unnamed;

import com.wellatro.news.event.IBaseEvent;

/** Posted when a video enters or leaves full screen. */
public class VideoFullScreenEvent implements IBaseEvent {
    public boolean fullScreen;

    public VideoFullScreenEvent(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
