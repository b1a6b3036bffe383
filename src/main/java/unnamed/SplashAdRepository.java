/*
 * Keeps the splash ads as one JSON array string under the "splash_ads" preference. parse turns a
 * server response's "ads" array into cards. save stores the cards through toJson, so local image
 * paths are kept. getSplashAds and find rebuild new cards from the stored string on every call.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The splash ads last fetched from the server, kept in the settings. */
public class SplashAdRepository {

    /** The stored ads, or null when none were ever fetched. */
    public static SplashAdCard[] getSplashAds() {
        String stored = PreferenceHelper.prefs().getString("splash_ads", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(stored);
            SplashAdCard[] cards = new SplashAdCard[array.length()];
            for (int i = 0; i < cards.length; i++) {
                cards[i] = new SplashAdCard(array.getJSONObject(i));
            }
            return cards;
        } catch (JSONException e) {
            // Stored text that cannot be parsed is treated like nothing stored.
            return null;
        }
    }

    public static void save(SplashAdCard[] cards) throws JSONException {
        JSONArray array = new JSONArray();
        for (SplashAdCard card : cards) {
            array.put(card.toJson());
        }
        // apply writes to disk later, but later reads from the same preferences see the new string
        // at once.
        PreferenceHelper.prefs().edit().putString("splash_ads", array.toString()).apply();
    }

    /** The stored ad with this id, or null. */
    public static SplashAdCard find(long aid) {
        // Reparses the whole stored list on each call. With duplicate ids, the first match wins.
        SplashAdCard[] cards = getSplashAds();
        if (cards != null) {
            for (SplashAdCard card : cards) {
                if (card.getAid() == aid) {
                    return card;
                }
            }
        }
        return null;
    }

    static SplashAdCard[] parse(JSONObject response) throws JSONException {
        // getJSONArray throws when "ads" is missing, so such a response fails the parse instead of
        // giving zero cards.
        JSONArray ads = response.getJSONArray("ads");
        SplashAdCard[] cards = new SplashAdCard[ads.length()];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new SplashAdCard(ads.getJSONObject(i));
        }
        return cards;
    }
}
