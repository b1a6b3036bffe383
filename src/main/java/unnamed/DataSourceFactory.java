package unnamed;

import android.os.Bundle;

/** Makes the data source of a news list from its source type and parameters. */
public class DataSourceFactory {

    /** A channel's news for any source type whose parameters name a channel ("channelid"); else null. */
    public static NewsDataSource create(int type, Bundle params) {
        String channelId = params.getString("channelid");
        if (channelId == null) {
            return null;
        }
        return new NewsDataSource(channelId);
    }
}
