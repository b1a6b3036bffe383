/*
 * Reads a topic card link's title and url from JSON; a missing key leaves its field null, not
 * empty.
 */
package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/** A link of a topic card. */
public class CardItem implements Serializable {
    public String title;
    public String url;

    static CardItem fromJson(JSONObject json) {
        CardItem item = new CardItem();
        item.title = json.optString("title", null);
        item.url = json.optString("url", null);
        return item;
    }
}
