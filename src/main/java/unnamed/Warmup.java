package unnamed;

/** Loads the channels of the groups that have none yet, so that switching groups finds them. */
public class Warmup {

    public static void start() {
        ChannelManager store = ChannelManager.getInstance();
        for (ChannelItem group : store.getGroups()) {
            if (group.channels == null) {
                store.loadChannels(group.id, () -> { });
            }
        }
    }
}
