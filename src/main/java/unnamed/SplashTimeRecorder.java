package unnamed;

/** Times of the splash: the ad list's fetch, the wait before the splash closed, and the app session. */
public class SplashTimeRecorder {

    private static final SplashTimeRecorder INSTANCE = new SplashTimeRecorder();
    private final long sessionStart = System.currentTimeMillis();
    private long fetchTime;
    private long waitingTime;

    public static SplashTimeRecorder getInstance() {
        return INSTANCE;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public void setFetchTime(long millis) {
        fetchTime = millis;
    }

    public long getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(long millis) {
        waitingTime = millis;
    }

    /** Seconds since the app started. */
    public long getSessionTime() {
        return (System.currentTimeMillis() - sessionStart) / 1000;
    }
}
