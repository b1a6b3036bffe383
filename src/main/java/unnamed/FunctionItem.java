package unnamed;

import org.json.JSONObject;

/** A function card: a title, an icon and a button whose action is "explore", "group" or "browser". */
public class FunctionItem extends NewsItem {
    public String action;
    public String buttonText;
    public String imageUrl;

    @Override
    public FunctionItem read(JSONObject json) {
        super.read(json);
        action = json.optString("action", null);
        buttonText = json.optString("button", null);
        imageUrl = json.optString("image", null);
        return this;
    }
}
