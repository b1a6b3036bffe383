package unnamed;

import org.json.JSONObject;

/** An app recommended by an app card: its name, icon, description and the page that opens it. */
public class AppRecommendItem extends NewsItem {
    public String description;
    public String iconUrl;

    @Override
    public AppRecommendItem read(JSONObject json) {
        super.read(json);
        description = json.optString("description", null);
        iconUrl = json.optString("icon", null);
        return this;
    }
}
