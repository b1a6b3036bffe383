/*
 * A list of booked channels whose contains matches on origin id or name, not on object equality,
 * plus a first-match lookup by name.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;

/** The user's booked channels, found by the channel they were made from or by name. */
public class BookedChannels extends ArrayList<ChannelInfo> {

    @Override
    public boolean contains(Object other) {
        ChannelInfo wanted = (ChannelInfo) other;
        for (ChannelInfo channel : this) {
            // A non-null fromId match or a non-null name match is enough; if the argument has both
            // fields null, nothing matches.
            if (wanted.fromId != null && wanted.fromId.equals(channel.fromId) || wanted.name != null && wanted.name.equals(channel.name)) {
                return true;
            }
        }
        return false;
    }

    public ChannelInfo findByName(String name) {
        for (ChannelInfo channel : this) {
            if (TextUtils.equals(channel.name, name)) {
                return channel;
            }
        }
        return null;
    }
}
