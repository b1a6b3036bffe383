package unnamed;

import com.wellatro.news.ui.offline.OfflineDownloadService;

import java.util.List;
import java.util.Map;

/**
 * Hears of each image of one category: counts the failed ones on the task, notes the image's
 * position among its channel's images, and publishes the channel's image progress.
 */
public class ImageDownloadCallback implements ImageDownloader.Listener {

    private final OfflineDownloadService.DownloadTask task;
    private final Map<String, List<String>> imageUrls;
    private final String category;
    private final Map<String, List<Integer>> flushPositions;

    public ImageDownloadCallback(OfflineDownloadService.DownloadTask task, Map<String, List<String>> imageUrls,
                                 String category, Map<String, List<Integer>> flushPositions) {
        this.task = task;
        this.imageUrls = imageUrls;
        this.category = category;
        this.flushPositions = flushPositions;
    }

    @Override
    public void onImageDone(String channel, String url, boolean kept) {
        synchronized (flushPositions) {
            if (!kept) {
                task.failedCount++;
            }
            List<Integer> done = flushPositions.get(channel);
            done.add(imageUrls.get(channel).indexOf(url));
            task.progress.onImagesLoaded(category, channel, done.size());
        }
        OfflineDownloadService.DownloadTask.publishProgress(task);
    }
}
