package unnamed;

import com.wellatro.news.ui.offline.OfflineDownloadService;

/** A download task's batch of images: each is fetched unless the task was cancelled meanwhile. */
public class ImageDownloadJob {

    private final OfflineDownloadService.DownloadTask task;

    public ImageDownloadJob(OfflineDownloadService.DownloadTask task) {
        this.task = task;
    }

    void fetch(ImageDownloader downloader, String channel, String url, ImageDownloader.Listener listener) {
        if (task.cancelled) {
            return;
        }
        boolean kept = downloader.download(url);
        if (listener != null) {
            listener.onImageDone(channel, url, kept);
        }
    }
}
