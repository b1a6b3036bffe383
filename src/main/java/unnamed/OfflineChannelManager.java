/*
 * Keeps the offline channel selection as one JSON string in Prefs. Each category is a key whose
 * value is an array of channel strings, and reading parses it back into a LinkedHashMap. The
 * singleton holds no state; each read parses the saved string anew.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The channels chosen for offline reading, by category, kept in the settings so that an automatic
 * download can read them back.
 */
public class OfflineChannelManager {

    private static final String KEY = "offline_channels";
    private static final OfflineChannelManager INSTANCE = new OfflineChannelManager();

    public static OfflineChannelManager getInstance() {
        return INSTANCE;
    }

    public void saveSelectedChannels(LinkedHashMap<String, ArrayList<String>> categories) {
        JSONObject json = new JSONObject();
        try {
            for (String category : categories.keySet()) {
                json.put(category, new JSONArray(categories.get(category)));
            }
        } catch (JSONException e) {
            // A JSONException becomes unchecked here, so a failed save writes nothing to Prefs.
            throw new IllegalArgumentException(e);
        }
        Prefs.putString(KEY, json.toString());
    }

    /** The saved channels in their saved order, or null when none were saved. */
    public LinkedHashMap<String, ArrayList<String>> getSelectedChannels() {
        String saved = Prefs.getString(KEY, null);
        if (saved == null) {
            return null;
        }
        LinkedHashMap<String, ArrayList<String>> categories = new LinkedHashMap<String, ArrayList<String>>();
        try {
            JSONObject json = new JSONObject(saved);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String category = keys.next();
                // getJSONArray throws when a category's value is not an array, which ends in the
                // null return below.
                JSONArray channels = json.getJSONArray(category);
                ArrayList<String> list = new ArrayList<String>();
                for (int i = 0; i < channels.length(); i++) {
                    list.add(channels.getString(i));
                }
                categories.put(category, list);
            }
        } catch (JSONException e) {
            // Malformed saved text returns null, the same as nothing saved, never a partial map.
            return null;
        }
        return categories;
    }
}
