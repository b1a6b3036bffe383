package unnamed;

/** A channel in a group's channel list: ChannelInfo under the name the group lists use. */
public class Channel extends ChannelInfo {
}
