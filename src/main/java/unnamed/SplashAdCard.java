/*
 * Wraps one ad's JSON object. Most getters read straight from it with opt defaults: 0 or an empty
 * string, and 1 for the display probability. The two monitor URL arrays are copied out once at
 * construction. The local image path is kept in a field, and toJson writes it back into the same
 * object for storage.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One splash ad as the API server sends it, with the local copy of its image. */
public class SplashAdCard {

    private final JSONObject json;
    public final String[] viewMonitorUrls;
    public final String[] clickMonitorUrls;
    private String localImagePath;

    public SplashAdCard(JSONObject json) {
        this.json = json;
        // A missing array gives an empty array, never null.
        viewMonitorUrls = urls(json.optJSONArray("view_monitor_urls"));
        clickMonitorUrls = urls(json.optJSONArray("click_monitor_urls"));
        // Restores the path stored by an earlier toJson, so a card rebuilt from settings still
        // finds its image.
        localImagePath = json.optString("local_image_path", null);
    }

    private static String[] urls(JSONArray array) {
        // A null array gives length 0, so the loop never reads it.
        String[] urls = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = array.optString(i);
        }
        return urls;
    }

    public String joinUrls(String[] urls) {
        // For example, {"a","b"} gives "a,b", and an empty array gives "".
        return TextUtils.join(",", urls);
    }

    /** The card as stored, its local image path included. */
    public JSONObject toJson() throws JSONException {
        // put changes the wrapped object itself and returns it. A null path removes the key
        // instead of storing null.
        return json.put("local_image_path", localImagePath);
    }

    public long getAid() { return json.optLong("aid"); }
    public String getAdsFrom() { return json.optString("adsfrom"); }
    public String getDspName() { return json.optString("dspName"); }
    /** Seconds the ad stays on screen. */
    public int getDuration() { return json.optInt("duration"); }
    /** Start of the ad's time window, in server milliseconds. */
    public long getStartTime() { return json.optLong("start_time"); }
    /** End of the ad's time window, in server milliseconds. */
    public long getEndTime() { return json.optLong("end_time"); }
    public int getDisplayType() { return json.optInt("displayType"); }
    /**
     * Defaults to 1 when the key is absent, while the other numeric getters default to 0.
     */
    public double getDisplayProbability() { return json.optDouble("displayProbability", 1); }
    public String getClickUrl() { return json.optString("click_url"); }
    public String getImageUrl() { return json.optString("image_url"); }
    /**
     * Read from the field, not from the JSON, so setLocalImagePath takes effect before toJson is
     * called.
     */
    public String getLocalImagePath() { return localImagePath; }
    public void setLocalImagePath(String path) { localImagePath = path; }
    public int getMax() { return json.optInt("max"); }
    public int getReport() { return json.optInt("report"); }
    public int getType() { return json.optInt("type"); }
    public long getTid() { return json.optLong("tid"); }
    public long getEid() { return json.optLong("eid"); }
    public String getEx() { return json.optString("ex"); }
    public String getExternalApp() { return json.optString("externalApp"); }
    public String getChannelId() { return json.optString("channel_id"); }
    public String getChannelName() { return json.optString("channel_name"); }
    public String getChannelType() { return json.optString("channel_type"); }
    public String getDocId() { return json.optString("docid"); }
}
