/*
 * Downloads news for offline reading as a started or bound Android service. Each category in a
 * request maps to a list of feed URLs. A background AsyncTask fetches the cards and documents for
 * every URL and, for auto downloads, also gathers and downloads their images, category by
 * category. Progress is published to the UI thread, averaged into an overall value keyed "tp",
 * cached in progressMap and forwarded to a weakly held listener, and notifyProgress replays that
 * cache later. The downloading flag allows one task at a time, and the end result stops the
 * service and becomes a listener callback or a toast.
 */
package com.wellatro.news.ui.offline;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Card;
import unnamed.ChannelProgress;
import unnamed.DownloadProgress;
import unnamed.ImageDownloadCallback;
import unnamed.ImageDownloadJob;
import unnamed.ImageDownloader;
import unnamed.LogUtil;
import unnamed.NetworkUtil;
import unnamed.NewsDoc;
import unnamed.OfflineChannelManager;
import unnamed.OfflineFetcher;
import unnamed.OfflineStorage;
import unnamed.Prefs;
import unnamed.Toaster;

public class OfflineDownloadService extends Service {

    /**
     * Held weakly so the service does not keep a listener, such as a screen, from being garbage
     * collected; callers must keep their own strong reference.
     */
    private WeakReference<DownloadListener> listener;
    private DownloadTask downloadTask = null;
    private final IBinder binder = new LocalBinder();
    /**
     * Set under the service lock in startDownload and cleared on the UI thread in onResult;
     * volatile so isDownloading sees the latest value from any thread.
     */
    private volatile boolean downloading = false;
    /**
     * Maps a channel name, or "tp" for the overall value, to its last reported progress; it is
     * cleared at the start and at the end of every download.
     */
    private volatile Map<String, ProgressItem> progressMap;

    public class LocalBinder extends Binder {
        public OfflineDownloadService getService() {
            // Returns this service so bound clients can call its public methods
            return OfflineDownloadService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Only the auto-download path starts work here; any other start just runs the default
            // handling.
            boolean autoDownload = intent.getBooleanExtra("autoDownload", false);
            if (autoDownload) {
                boolean withImages = Prefs.getBoolean("offline_with_image2", true);
                LinkedHashMap<String, ArrayList<String>> categories = OfflineChannelManager.getInstance().getSelectedChannels();
                // Nothing starts without a selection. The same preference value is passed as both
                // the auto-download and the with-images flag, so with the preference off
                // downloadAll skips the image phase and every Wi-Fi check.
                if (categories != null)
                    startDownload(new DownloadRequest(withImages, categories, withImages));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * @param downloadListener receives progress and result callbacks; ignored when null.
     */
    public void setListener(DownloadListener downloadListener) {
        // A null argument keeps the previous listener instead of clearing it.
        if (downloadListener != null)
            listener = new WeakReference<DownloadListener>(downloadListener);
    }

    public void startDownload(DownloadRequest request) {
        // Checking and setting the flag under one lock lets only one of two concurrent callers
        // start a task; the other returns having done nothing.
        synchronized (this) {
            if (downloading)
                return;
            downloading = true;
        }

        downloadTask = new DownloadTask();
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
        // executor is named to run this task alongside other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        } else {
            downloadTask.execute(request);
        }
        downloadTask.cancelled = false;
        // Saves the chosen categories as the selection that a later auto download reads back in
        // onStartCommand.
        OfflineChannelManager.getInstance().saveSelectedChannels(request.getCategories());
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Only sets a flag; downloadAll checks it between steps, so the task stops at the next check
     * and ends with RESULT_CANCELLED.
     */
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancelled = true;
        }
    }

    private Notification buildNotification(String contentText) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setOngoing(true);
        builder.setContentTitle("如果置0").setContentText("则这些字符串")
                .setSmallIcon(android.R.drawable.stat_sys_download).setTicker("都不会显示");
        return builder.build();
    }

    public static class DownloadRequest {
        private boolean autoDownload;
        private boolean withImages;
        /**
         * Maps each category name to its feed URLs; the LinkedHashMap keeps insertion order, so
         * categories download in the order they were added.
         */
        private LinkedHashMap<String, ArrayList<String>> categories;

        public DownloadRequest(boolean autoDownload, LinkedHashMap<String, ArrayList<String>> categories, boolean withImages) {
            this.autoDownload = autoDownload;
            this.withImages = withImages;
            this.categories = categories;
        }

        public LinkedHashMap<String, ArrayList<String>> getCategories() {
            return categories;
        }

    }

    public interface DownloadListener {
        /**
         * Notify download progress to UI.
         *
         * @param category category the channel belongs to.
         * @param channel  the channel whose progress changed, or "tp" for the overall progress.
         * @param progress the value of progress.
         */
        void onItemProgress(final String category, final String channel, final int progress);

        /**
         * Notify there is a message to display about how the download ended.
         *
         * @param messageType type of the message.
         * @param message     the text message to display.
         */
        void showMessage(final int messageType, final String message);

        /**
         * Notify the download has been completed successfully.
         */
        void onDownloadComplete();

        /**
         * @return true if only the overall progress should be reported.
         */
        boolean isNetworkRestricted();
    }

    /**
     * Runs downloadAll on a worker thread, reports progress through updateProgress, and finishes
     * in onResult on the UI thread.
     */
    public class DownloadTask extends AsyncTask<DownloadRequest, DownloadProgress, Integer> {
        /**
         * Result codes returned by downloadAll and turned into listener messages in onResult.
         */
        private final int RESULT_OK = 0;
        private final int RESULT_CANCELLED = 1;
        private final int RESULT_NO_NETWORK = 2;
        private final int RESULT_IMAGES_FAILED = 3;
        private final int RESULT_NO_WIFI = 4;

        DownloadRequest request = null;
        /**
         * Shared with the image callback, which publishes it through the static publishProgress
         * helper.
         */
        public volatile DownloadProgress progress;
        Map<String, Integer> imageCounts = null;
        Map<String, List<NewsDoc>> docsByUrl = null;
        ImageDownloader imageDownloader = new ImageDownloader(getApplicationContext());
        int categoryTotal = 0;
        int categoryCardCount = 0;
        public volatile boolean cancelled = false;
        /**
         * Read at the end of downloadAll: a non-zero value turns a finished run into
         * RESULT_IMAGES_FAILED.
         */
        public volatile int failedCount = 0;
        private Object lock = new Object();
        /**
         * Images still to fetch in the current category, reset per category; totalCount sums these
         * over all categories.
         */
        private volatile int pendingCount = 0;
        private int totalCount = 0;

        private DownloadTask() {
        }

        @Override
        protected Integer doInBackground(DownloadRequest... requests) {
            return downloadAll(requests);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onResult(result);
        }

        @Override
        protected void onProgressUpdate(DownloadProgress... progresses) {
            updateProgress(progresses);
        }

        protected void onResult(Integer result) {
            // onResult is called from onPostExecute, so it chains to the superclass handler
            // itself.
            super.onPostExecute(result);

            // Clearing the cache means notifyProgress replays nothing once the download has ended.
            if (progressMap != null)
                progressMap.clear();
            stopSelf();

            stopForeground(true);

            DownloadListener listener = null;
            if (OfflineDownloadService.this.listener != null) {
                listener = OfflineDownloadService.this.listener.get();
            }
            // Listener messages use type 1 for a user cancel and type 2 for the network and image
            // outcomes; the no-Wi-Fi case shows a toast whether or not a listener is set.
            switch (result) {
                case RESULT_OK:
                    if (listener != null)
                        listener.onDownloadComplete();
                    break;
                case RESULT_CANCELLED:
                    if (listener != null)
                        listener.showMessage(1, getString(R.string.offline_cancelled_tip));
                    break;
                case RESULT_NO_NETWORK:
                    if (listener != null)
                        listener.showMessage(2, getString(R.string.offline_cancel_due_to_no_network));
                    break;
                case RESULT_IMAGES_FAILED:
                    if (listener != null) {
                        listener.showMessage(2, getString(R.string.offline_download_complete) + ", " + failedCount + "张图片下载失败");
                    }
                    break;
                case RESULT_NO_WIFI:
                    Toaster.show("自动离线下载时没有WIFI，下载取消", false);
                    break;
                default:
                    break;
            }
            // Cleared only after the callbacks, so a startDownload call made from inside a
            // callback returns without starting.
            downloading = false;
            imageDownloader.setListener(null);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startForeground(0, buildNotification("test"));
        }

        protected Integer downloadAll(DownloadRequest... requests) {
            // The cache is reused when it exists and created on the first run.
            if (progressMap != null) {
                progressMap.clear();
            } else {
                progressMap = new HashMap<String, ProgressItem>();
            }
            if (cancelled) {
                return RESULT_CANCELLED;
            }
            // Only the first request is used.
            request = requests[0];

            progress = DownloadProgress.create(request.getCategories(), request.autoDownload);

            // With images requested, the task will not start off Wi-Fi. The same check repeats
            // before collecting each URL's images and before starting image downloads, so losing
            // Wi-Fi mid-run ends the task with RESULT_NO_WIFI.
            boolean connected = "wifi".equalsIgnoreCase(NetworkUtil.getNetworkType(
                    HipuApplication.getInstance().getApplicationContext()));
            if (request.withImages && !connected) {
                return RESULT_NO_WIFI;
            }

            OfflineStorage.prepare();
            for (String category : request.categories.keySet()) {
                categoryCardCount = 0;
                if (docsByUrl != null)
                    docsByUrl.clear();
                // Uses a fresh map per category, so only the current category's documents are held
                // while its images are collected.
                docsByUrl = new HashMap<String, List<NewsDoc>>();
                for (String url : request.categories.get(category)) {
                    List<Card> cards = OfflineFetcher.fetchCards(url);
                    // A null card list is taken as a network failure and ends the whole download,
                    // even if earlier URLs succeeded; an empty list is valid and skips the
                    // document fetch.
                    if (cards == null) {
                        return RESULT_NO_NETWORK;
                    }
                    int groupSize = 0;
                    List<NewsDoc> docs = null;
                    // Progress is published twice per URL, after the cards and after the
                    // documents, each time sending the same shared progress object.
                    progress.onCardsLoaded(category, url);
                    publishProgress(progress);
                    categoryCardCount += cards.size();
                    groupSize = cards.size();
                    if (groupSize != 0) {
                        docs = OfflineFetcher.fetchDocs(cards);
                        if (docs == null)
                            return RESULT_NO_NETWORK;
                    }
                    progress.onDocsLoaded(category, url);
                    publishProgress(progress);
                    if (cancelled)
                        return RESULT_CANCELLED;
                    if (docs != null) {
                        // Documents are kept only for auto downloads, the only case that reads
                        // them back for images.
                        if (request.autoDownload)
                            docsByUrl.put(url, docs);
                    }
                }
                if (request.autoDownload) {
                    Map<String, List<String>> imageUrls = new HashMap<String, List<String>>();
                    final Map<String, List<Integer>> flushPositions = new HashMap<String, List<Integer>>();
                    // Each category gets a new callback holding its URL-to-images and
                    // URL-to-positions maps, which the loop below fills before any image job is
                    // submitted.
                    imageDownloader.setListener(new ImageDownloadCallback(this, imageUrls, category, flushPositions));
                    if (cancelled)
                        return RESULT_CANCELLED;
                    for (String url : request.categories.get(category)) {
                        connected = "wifi".equalsIgnoreCase(NetworkUtil.getNetworkType(
                                HipuApplication.getInstance().getApplicationContext()));
                        if (request.withImages && !connected) {
                            return RESULT_NO_WIFI;
                        }
                        List<NewsDoc> docs = docsByUrl.get(url);
                        List<String> images = new ArrayList<String>();
                        List<Integer> donePositions = new ArrayList<Integer>();
                        if (docs != null) {
                            for (NewsDoc item : docs) {
                                // Image URLs are gathered per feed URL across all of its
                                // documents; a document yielding null adds nothing, and a URL with
                                // no documents gets an empty list.
                                List<String> sizedImages = OfflineFetcher.collectImageUrls(item, imageDownloader, url);
                                if (sizedImages != null) {
                                    for (String imageUrl : sizedImages) {
                                        images.add(imageUrl);
                                    }
                                }
                            }
                        }
                        imageUrls.put(url, images);
                        // Each URL starts with an empty list of done positions for the callback to
                        // fill.
                        flushPositions.put(url, donePositions);
                    }
                    if (cancelled)
                        return RESULT_CANCELLED;

                    pendingCount = 0;
                    Map<String, Integer> imageSizes = new HashMap<String, Integer>();
                    // For example, two URLs with 3 and 0 images give pendingCount 3 and image
                    // counts of 3 and 0 in progress, and totalCount grows by 3.
                    for (String url : imageUrls.keySet()) {
                        int size = 0;
                        if (imageUrls.get(url) != null) {
                            size = imageUrls.get(url).size();
                            pendingCount += size;
                            progress.setImageCount(category, url, size);
                        }
                        imageSizes.put(url, size);
                    }
                    totalCount += pendingCount;
                    if (cancelled)
                        return RESULT_CANCELLED;

                    if (pendingCount > 0) {
                        connected = "wifi".equalsIgnoreCase(NetworkUtil.getNetworkType(
                                HipuApplication.getInstance().getApplicationContext()));
                        if (request.withImages && !connected) {
                            return RESULT_NO_WIFI;
                        }

                        // The downloader runs the category's images and returns once they are
                        // through, so failedCount is whole when the loop ends.
                        imageDownloader.start();
                        imageDownloader.submit(new ImageDownloadJob(this));
                    } else {
                        // With no images to fetch, progress is published once here, since no image
                        // job runs for this category.
                        publishProgress(progress);
                    }
                }
                if (cancelled)
                    return RESULT_CANCELLED;
            }
            // Reached only when every category has finished; any failed image makes the whole run
            // report RESULT_IMAGES_FAILED.
            return failedCount > 0 ? RESULT_IMAGES_FAILED : RESULT_OK;
        }

        /**
         * Only the first progress object is read. Every channel's progress is summed and divided
         * by the channel count, then raised to at least 2: channels at 40, 60 and 0 give 100 / 3 =
         * 33, and a lone channel at 1 gives 2.
         */
        protected void updateProgress(DownloadProgress... progresses) {
            int progressSum = 0;
            super.onProgressUpdate(progresses);
            DownloadListener downloadListener = null;
            if (OfflineDownloadService.this.listener != null)
                downloadListener = OfflineDownloadService.this.listener.get();

            if (downloadListener != null) {
                int count;
                try {
                    count = 0;

                    for (String category : progresses[0].channels.keySet()) {
                        for (String channel : progresses[0].channels.get(category).keySet()) {
                            progressSum += progresses[0].channels.get(category).get(channel)
                                    .getProgress();
                            ++count;
                        }
                    }
                } catch (NullPointerException e) {
                    // A null category or channel entry stops this update before anything reaches
                    // the listener.
                    return;
                }
                int finalProgress = progressSum / count;
                if (finalProgress < 2)
                    finalProgress = 2;

                // Removing the value and putting it back lets one call both fetch the old entry
                // and keep the key; an existing entry is updated in place.
                ProgressItem progressItem = progressMap.put("tp", null);
                if (progressItem == null) {
                    // The overall entry stores the text "null" as its category, so a replay
                    // through notifyProgress passes that string where the live update passes a
                    // null reference.
                    progressMap.put("tp", new ProgressItem("null", "tp", finalProgress));
                } else {
                    progressItem.progressValue = finalProgress;
                    progressMap.put("tp", progressItem);
                }
                // A restricted listener gets only the overall value; otherwise every channel is
                // sent and cached too.
                if (downloadListener.isNetworkRestricted()) {
                    downloadListener.onItemProgress(null, "tp", finalProgress);
                } else {
                    try {
                        for (String category : progresses[0].channels.keySet()) {
                            for (String channel : progresses[0].channels.get(category).keySet()) {
                                ChannelProgress channelProgress = progresses[0].channels.get(category).get(channel);
                                downloadListener.onItemProgress(category, channel, channelProgress.getProgress());

                                // Cached entries are keyed by channel name alone, so the same name
                                // under two categories shares one entry holding the last value
                                // seen.
                                progressItem = progressMap.put(channel, null);
                                if (progressItem == null) {
                                    progressMap.put(channel, new ProgressItem(category, channel, channelProgress.getProgress()));
                                } else {
                                    progressItem.progressValue = channelProgress.getProgress();
                                    progressMap.put(channel, progressItem);
                                }
                            }
                        }
                    } catch (NullPointerException e) {
                        // Here a null entry only logs, and channels sent before it have already
                        // reached the listener.
                        LogUtil.log("OfflineDebugger", "null exception ");
                    }
                }
            }
        }

        /** Lets the task's image callback publish the task's progress. */
        public static void publishProgress(DownloadTask task) {
            // Sends the shared progress object, which onProgressUpdate then passes to
            // updateProgress on the UI thread.
            task.publishProgress(task.progress);
        }
    }
    /**
     * A cached progress value: sourceKey holds the category, or "null" for the overall entry, and
     * itemKey holds the channel name or "tp".
     */
    class ProgressItem {
        String sourceKey;
        String itemKey;
        int progressValue;

        public ProgressItem(String category, String itemKey, int progress) {
            this.sourceKey = category;
            this.itemKey = itemKey;
            this.progressValue = progress;
        }
    }

    /**
     * Replays cached progress to the listener, for example to a screen that binds after the
     * download started. With overallOnly true only the overall entry is sent.
     */
    public void notifyProgress(boolean overallOnly) {
        DownloadListener listener = null;
        if (this.listener != null) {
            listener = this.listener.get();
        }
        // With no listener or an empty cache, for example after a download has ended, nothing is
        // sent.
        if (listener == null || progressMap == null || progressMap.size() == 0)
            return;
        if (listener != null) {
            if (overallOnly) {
                // The overall-only path scans for the "tp" key and sends just that entry; the full
                // replay below follows HashMap order, which is unspecified.
                for (String key : progressMap.keySet()) {
                    if (TextUtils.equals("tp", key)) {
                        ProgressItem item = progressMap.get(key);
                        listener.onItemProgress(item.sourceKey, item.itemKey, item.progressValue);
                        break;
                    }
                }
            } else {
                for (String key : progressMap.keySet()) {
                    ProgressItem item = progressMap.get(key);
                    listener.onItemProgress(item.sourceKey, item.itemKey, item.progressValue);
                }
            }
        }
    }

}
