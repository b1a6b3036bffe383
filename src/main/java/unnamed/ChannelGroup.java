package unnamed;

/** A group of the user's home bar, as the user's data lists it. */
public class ChannelGroup {

    public final String groupId;
    public final String name;

    public ChannelGroup(String groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }
}
