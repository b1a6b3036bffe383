package unnamed;

/** A channel in a group's channel list: ChannelInfo under the name the group lists use. */
public class Channel extends ChannelInfo {
    // what the Olympic header card gives the channel it opens
    public String sourceId;
    public String extra;
}
