/*
 * Fills a gold-count card from its JSON after NewsItem.read has taken the shared fields, keeping
 * at most the first three rows of the "entries" array, each a flag URL and a gold count.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** The Olympic gold card: three countries' flags and gold counts, opening a page on a tap. */
public class OlympicGoldItem extends NewsItem {
    public String adIconUrl;
    public String titleIconUrl;
    /**
     * Starts empty rather than null, so callers can loop over it with no read done or no entries
     * given.
     */
    public NationGoldEntry[] entries = new NationGoldEntry[0];

    public static class NationGoldEntry {
        public String flagUrl;
        public int goldCount;
    }

    @Override
    public OlympicGoldItem read(JSONObject json) {
        super.read(json);
        adIconUrl = json.optString("ad_icon", null);
        titleIconUrl = json.optString("title_icon", null);
        JSONArray list = json.optJSONArray("entries");
        // Size is the smaller of three and the array length: five rows give three entries, and a
        // missing array gives none.
        entries = new NationGoldEntry[list == null ? 0 : Math.min(3, list.length())];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new NationGoldEntry();
            entries[i].flagUrl = list.optJSONObject(i).optString("flag", null);
            // optInt gives 0 when "gold" is absent.
            entries[i].goldCount = list.optJSONObject(i).optInt("gold");
        }
        return this;
    }
}
