package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The channel groups of the home bar and each group's channels. (Smallest version for the cards.) */
public class ChannelManager {
    private static ChannelManager instance;

    /** Loaded channels by group id. */
    private final Map<String, List<Channel>> channels = new HashMap<String, List<Channel>>();

    public static synchronized ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    /** The channels that the user has booked: those of every loaded group. */
    public BookedChannels getBookedChannels() {
        BookedChannels booked = new BookedChannels();
        for (List<Channel> list : channels.values()) {
            booked.addAll(list);
        }
        return booked;
    }
}
