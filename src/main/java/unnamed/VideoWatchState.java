package unnamed;

/** Whether a list video has been watched to its end or stop in this run of the app. */
public class VideoWatchState {

    private static final VideoWatchState INSTANCE = new VideoWatchState();

    public boolean hasPlayed;

    public static VideoWatchState getInstance() {
        return INSTANCE;
    }
}
