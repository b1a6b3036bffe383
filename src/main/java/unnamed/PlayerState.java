package unnamed;

/** Which video plays now: the id of its item, -1 for none. */
public class PlayerState {
    private static final PlayerState instance = new PlayerState();

    public long playingId = -1L;

    public static PlayerState getInstance() {
        return instance;
    }
}
