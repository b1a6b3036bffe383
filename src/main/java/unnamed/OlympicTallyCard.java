/*
 * Reads the medal tally card from JSON after Card.read has taken the shared fields. It keeps a
 * background, ad and title icon URLs, the link to the full table, and up to three medal rows, each
 * with a country, a flag URL and gold, silver and bronze counts.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** The Olympic medal tally card: the first three countries and a link to the whole table. */
public class OlympicTallyCard extends Card {
    public String backgroundUrl;
    public String adIconUrl;
    public String titleIconUrl;
    public String moreUrl;
    /**
     * Empty until read, which swaps in a new array sized to the rows it keeps.
     */
    public MedalEntry[] entries = new MedalEntry[0];

    public static class MedalEntry {
        public String country;
        public String flagUrl;
        public int gold;
        public int silver;
        public int bronze;
    }

    @Override
    public OlympicTallyCard read(JSONObject json) {
        super.read(json);
        backgroundUrl = json.optString("bg", null);
        adIconUrl = json.optString("ad_icon", null);
        titleIconUrl = json.optString("title_icon", null);
        moreUrl = json.optString("url", null);
        JSONArray list = json.optJSONArray("entries");
        // Capped at three: an array of eight countries yields entries 0 to 2, and no "entries"
        // array yields a zero-length array.
        entries = new MedalEntry[list == null ? 0 : Math.min(3, list.length())];
        for (int i = 0; i < entries.length; i++) {
            JSONObject row = list.optJSONObject(i);
            entries[i] = new MedalEntry();
            // Unlike the flag, a missing country gives an empty string, not null.
            entries[i].country = row.optString("country");
            entries[i].flagUrl = row.optString("flag", null);
            // Missing medal counts read as 0.
            entries[i].gold = row.optInt("gold");
            entries[i].silver = row.optInt("silver");
            entries[i].bronze = row.optInt("bronze");
        }
        return this;
    }
}
