package unnamed;

/** App-wide state of the news that came in: whether a news push has arrived or been opened. */
public class NewsState {
    private static final NewsState instance = new NewsState();

    public boolean hasNewsPush;

    public static NewsState getInstance() {
        return instance;
    }
}
