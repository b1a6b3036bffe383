package unnamed;

/** The channel store under the name the home screen's start uses. */
public class ChannelCache extends ChannelManager {
}
