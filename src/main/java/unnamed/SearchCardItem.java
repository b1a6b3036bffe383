package unnamed;

import org.json.JSONObject;

/** An external search card: the page whose first links it shows, and how its title bar looks. */
public class SearchCardItem extends NewsItem {
    public String searchUrl;
    public Display display = new Display();

    public static class Display {
        public String title;
        public String titleColor;
        public String iconUrl;
    }

    @Override
    public SearchCardItem read(JSONObject json) {
        super.read(json);
        searchUrl = url;
        JSONObject shown = json.optJSONObject("display");
        if (shown != null) {
            display.title = shown.optString("title", null);
            display.titleColor = shown.optString("title_color", null);
            display.iconUrl = shown.optString("icon", null);
        }
        return this;
    }
}
