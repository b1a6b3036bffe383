package unnamed;

/** Posted on the event bus when a list video ends: the seconds watched and the video's length. */
public class VideoPlayedEvent {

    public final int playTime;
    public final int duration;

    public VideoPlayedEvent(int playTime, int duration) {
        this.playTime = playTime;
        this.duration = duration;
    }
}
