package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The user's own data; its group info is the groups of the home bar (ChannelManager's). */
public class UserDataCenter {

    private static final UserDataCenter INSTANCE = new UserDataCenter();

    public static UserDataCenter getInstance() {
        return INSTANCE;
    }

    public GroupInfo getGroupInfo() {
        return new GroupInfo();
    }

    public static class GroupInfo {
        public List<ChannelGroup> getGroups() {
            List<ChannelGroup> groups = new ArrayList<ChannelGroup>();
            for (ChannelItem item : ChannelManager.getInstance().getGroups()) {
                groups.add(new ChannelGroup(item.id, item.name));
            }
            return groups;
        }
    }
}
