package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches what offline reading needs from the API, on the calling (background) thread, and keeps
 * it in OfflineStorage: a channel's cards, the documents behind them, and their images.
 */
public class OfflineFetcher {

    /** The channel's cards, kept as fetched; null when the API could not be reached. */
    public static List<Card> fetchCards(String channel) {
        ApiRequest request = new ApiRequest("offline/channel-cards", null);
        request.addParam("channel_id", channel);
        request.execute();
        if (!request.isSuccess()) {
            return null;
        }
        JSONArray result = request.getResponse().optJSONArray("result");
        if (result == null) {
            result = new JSONArray();
        }
        List<Card> cards = new ArrayList<Card>();
        for (int i = 0; i < result.length(); i++) {
            JSONObject json = result.optJSONObject(i);
            Card card = new Card();
            card.id = json.optString("id");
            card.cardType = json.optString("ctype", "news");
            cards.add(card);
        }
        try {
            OfflineStorage.save(OfflineStorage.channelFile(channel), result.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            return null;
        }
        return cards;
    }

    /** The documents of the news cards, each kept as fetched; null when the API could not be reached. */
    public static List<NewsDoc> fetchDocs(List<Card> cards) {
        List<String> ids = new ArrayList<String>();
        for (Card card : cards) {
            if ("news".equals(card.cardType)) {
                ids.add(card.id);
            }
        }
        List<NewsDoc> docs = new ArrayList<NewsDoc>();
        if (ids.isEmpty()) {
            return docs;
        }
        ApiRequest request = new ApiRequest("offline/documents", null);
        request.addParam("docids", TextUtils.join(",", ids));
        request.execute();
        if (!request.isSuccess()) {
            return null;
        }
        JSONArray result = request.getResponse().optJSONArray("documents");
        try {
            for (int i = 0; result != null && i < result.length(); i++) {
                JSONObject json = result.getJSONObject(i);
                NewsDoc doc = new NewsDoc();
                doc.docId = json.getString("docid");
                JSONArray images = json.optJSONArray("image_urls");
                for (int j = 0; images != null && j < images.length(); j++) {
                    doc.imageUrls.add(images.getString(j));
                }
                OfflineStorage.save(OfflineStorage.docFile(doc.docId), json.toString().getBytes("UTF-8"));
                docs.add(doc);
            }
        } catch (JSONException | IOException e) {
            return null;
        }
        return docs;
    }

    /**
     * The document's images that are not kept yet, each handed to the downloader for the given
     * channel's next batch.
     */
    public static List<String> collectImageUrls(NewsDoc doc, ImageDownloader downloader, String channel) {
        List<String> images = new ArrayList<String>();
        for (String url : doc.imageUrls) {
            if (!downloader.isKept(url)) {
                images.add(url);
                downloader.enqueue(channel, url);
            }
        }
        return images;
    }
}
