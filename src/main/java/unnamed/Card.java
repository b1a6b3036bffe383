package unnamed;

import org.json.JSONObject;

/** One card of a channel's news list. */
public class Card {

    public String id;
    /** What the card shows: "news" cards open a document, other types are shown in the list alone. */
    public String cardType;
    public String impId;
    public String logMeta;
    public String reportTag;
    public DisplayInfo displayInfo;

    /** How a card looks and where a tap on it leads. */
    public static class DisplayInfo {
        public String cardName;
        public String adImageUrl;
        public String headerImageUrl;
        public String headerBgImageUrl;
        public String actionType;
        public String actionTarget;
        public String actionTargetName;
        public String actionExtra;
    }

    public Card read(JSONObject json) {
        id = json.optString("itemid", null);
        cardType = json.optString("ctype", null);
        impId = json.optString("impid", null);
        logMeta = json.optString("meta", null);
        reportTag = json.optString("tag", null);
        JSONObject display = json.optJSONObject("display");
        if (display != null) {
            displayInfo = new DisplayInfo();
            displayInfo.cardName = display.optString("name", null);
            displayInfo.adImageUrl = display.optString("ad_image", null);
            displayInfo.headerImageUrl = display.optString("header_image", null);
            displayInfo.headerBgImageUrl = display.optString("header_bg_image", null);
            displayInfo.actionType = display.optString("action_type", null);
            displayInfo.actionTarget = display.optString("action_target", null);
            displayInfo.actionTargetName = display.optString("action_target_name", null);
            displayInfo.actionExtra = display.optString("action_extra", null);
        }
        return this;
    }
}
