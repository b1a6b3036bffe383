package unnamed;

import org.json.JSONObject;

/** The GoChina card: China's medals and the count of thumbs up ("oil") it has had. */
public class GoChinaItem extends NewsItem {
    public int goldCount;
    public int silverCount;
    public int bronzeCount;
    public int oilCount;
    public boolean liked;
    public String adIconUrl;
    public String medalPageUrl;

    @Override
    public GoChinaItem read(JSONObject json) {
        super.read(json);
        goldCount = json.optInt("gold");
        silverCount = json.optInt("silver");
        bronzeCount = json.optInt("bronze");
        oilCount = json.optInt("oil");
        liked = json.optBoolean("liked");
        adIconUrl = json.optString("ad_icon", null);
        medalPageUrl = json.optString("medal_url", null);
        return this;
    }
}
