package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Downloads images into OfflineStorage, two at a time. Images are queued by channel, and a job
 * submitted after them fetches the queued batch and tells the listener of each image.
 */
public class ImageDownloader {

    public interface Listener {
        void onImageDone(String channel, String url, boolean kept);
    }

    private static ExecutorService pool;

    private final List<String[]> queue = new ArrayList<String[]>();
    private volatile Listener listener;

    public ImageDownloader(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isKept(String url) {
        return OfflineStorage.imageFile(url).exists();
    }

    public synchronized void enqueue(String channel, String url) {
        queue.add(new String[]{channel, url});
    }

    public void start() {
        synchronized (ImageDownloader.class) {
            if (pool == null) {
                pool = Executors.newFixedThreadPool(2);
            }
        }
    }

    /** Runs the job over the images queued so far, and returns once each of them is through. */
    public void submit(final ImageDownloadJob job) {
        final List<String[]> batch;
        synchronized (this) {
            batch = new ArrayList<String[]>(queue);
            queue.clear();
        }
        final Listener current = listener;
        List<Future<?>> futures = new ArrayList<Future<?>>();
        for (final String[] image : batch) {
            futures.add(pool.submit(new Runnable() {
                @Override
                public void run() {
                    job.fetch(ImageDownloader.this, image[0], image[1], current);
                }
            }));
        }
        try {
            for (Future<?> future : futures) {
                future.get();
            }
        } catch (InterruptedException | ExecutionException e) {
            LogUtil.warn("ImageDownloader", e.toString());
        }
    }

    /** Fetches the image and keeps it; false when it could not be had. */
    public boolean download(String url) {
        try {
            OfflineStorage.save(OfflineStorage.imageFile(url), ApiRequest.fetch(url));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
