/*
 * Turns a card's server JSON into a card object. fromJson picks the card subclass from the card
 * type number and fills that subclass's own fields. It then reads the title, color and "more"
 * fields that every card shares, and parses each child of "items" by the same type number.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.LinkedList;

/** A card in a news list: a titled group of children, with an optional "more" entry. */
public class NewsCard implements Serializable {

    public String title;
    public String titleColor;
    public String accentColor;
    public String moreLabel;
    public String moreId;
    public String moreTitle;
    /**
     * Raw list, because what it holds depends on the card type: SectionInfo for type 1, CardItem
     * for 5, NewsArticle otherwise. getItems hands out this live list, not a copy.
     */
    protected LinkedList items = new LinkedList();

    public LinkedList getItems() {
        return items;
    }

    /** The card of the given card type, with its children, or null for a type the list does not know. */
    public static NewsCard fromJson(int cardType, JSONObject json) {
        NewsCard card;
        switch (cardType) {
            case 1:
                SlideCard slide = new SlideCard();
                // Only slide cards read has_more and more_text; a missing "more_text" stays null
                // because null is passed as the fallback.
                slide.hasMore = json.optBoolean("has_more");
                slide.moreText = json.optString("more_text", null);
                card = slide;
                break;
            case 2:
                card = new ColumnCard();
                break;
            case 5:
                card = new TopicCard();
                break;
            case 6:
                card = new CardGroup();
                break;
            case 7:
                AdInfo ad = new AdInfo();
                ad.adStyle = json.optInt("ad_style");
                card = ad;
                break;
            default:
                // Any type not listed returns null before the shared fields are read, so callers
                // must handle null.
                return null;
        }
        card.title = json.optString("title", null);
        card.titleColor = json.optString("title_color", null);
        card.accentColor = json.optString("accent_color", null);
        card.moreLabel = json.optString("more_label", null);
        card.moreId = json.optString("more_id", null);
        card.moreTitle = json.optString("more_title", null);
        JSONArray children = json.optJSONArray("items");
        // A missing or non-array "items" makes the loop run zero times, leaving items empty. A
        // child that is not an object comes back null from optJSONObject and is passed on as null.
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            if (cardType == 1) {
                card.items.add(SectionInfo.fromJson(child));
            } else if (cardType == 5) {
                card.items.add(CardItem.fromJson(child));
            } else {
                // Every other known type lands here, e.g. cardType 7 (ad) and 6 (card group), so
                // their children are parsed as NewsArticle.
                card.items.add(NewsArticle.fromJson(child));
            }
        }
        return card;
    }
}
