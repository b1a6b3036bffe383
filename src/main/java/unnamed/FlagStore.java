package unnamed;

import org.json.JSONObject;

/** Switches that the API server sets for this install, kept in the settings between updates. */
public class FlagStore {

    public enum Key {
        CHN_LIST_UPDATE, CLEAR_IMAGE_CACHE, RECV_PUSH, SEND_APP_LIST;

        String serverName() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }

    public static boolean getFlag(Key key, boolean defValue) {
        return PreferenceHelper.getBoolean("flag_" + key.serverName(), defValue);
    }

    /** Asks the server for the flag's value and keeps it. */
    public static void updateFlag(final Key key) {
        ApiRequest request = new ApiRequest("config/get-flag", null) {
            @Override
            protected void onResponse(JSONObject json) {
                PreferenceHelper.put("flag_" + key.serverName(), json.optBoolean("value"));
            }
        };
        request.addParam("key", key.serverName());
        request.dispatch();
    }
}
