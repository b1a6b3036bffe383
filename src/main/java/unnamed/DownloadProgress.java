/*
 * Holds a two-level map of ChannelProgress, by category and then by channel, built once by create
 * from the given categories; the other methods then record each channel's stages as the download
 * reports them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The progress of one offline download: each channel's, by category and channel. */
public class DownloadProgress {

    public final Map<String, Map<String, ChannelProgress>> channels = new LinkedHashMap<String, Map<String, ChannelProgress>>();

    /** withImages: whether the download goes on to each channel's images. */
    public static DownloadProgress create(LinkedHashMap<String, ArrayList<String>> categories, boolean withImages) {
        DownloadProgress progress = new DownloadProgress();
        // LinkedHashMap keeps categories and channels in the order the caller gave, so reading the
        // map back follows that order.
        for (String category : categories.keySet()) {
            Map<String, ChannelProgress> channels = new LinkedHashMap<String, ChannelProgress>();
            for (String channel : categories.get(category)) {
                channels.put(channel, new ChannelProgress(withImages));
            }
            progress.channels.put(category, channels);
        }
        return progress;
    }

    public void onCardsLoaded(String category, String channel) {
        // The category and channel must be ones passed to create, since get returns null for any
        // other key.
        channels.get(category).get(channel).cardsLoaded = true;
    }

    public void onDocsLoaded(String category, String channel) {
        channels.get(category).get(channel).docsLoaded = true;
    }

    public void setImageCount(String category, String channel, int count) {
        channels.get(category).get(channel).imageCount = count;
    }

    public void onImagesLoaded(String category, String channel, int loaded) {
        channels.get(category).get(channel).imagesLoaded = loaded;
    }
}
