package unnamed;

/** The API server's clock, as an offset from this device's clock. */
public class ServerTimeManager {

    private static final ServerTimeManager INSTANCE = new ServerTimeManager();

    /** Server time minus local time, in milliseconds. */
    public long timeDiff;

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    public void onServerTime(long serverMillis) {
        timeDiff = serverMillis - System.currentTimeMillis();
    }

    public long getServerTime() {
        return System.currentTimeMillis() + timeDiff;
    }
}
