/*
 * Drives the offline download service under Robolectric, either bound with a recording listener or
 * started with an autoDownload extra. It checks which channel, document and image files end up in
 * offline storage, what the listener is told, and when downloading stops. The network type is
 * faked through the shadow ConnectivityManager before an auto start. The HTTP server from the base
 * test class is rerouted or stopped to reach the cancel and failure paths. Each test polls with
 * waitFor because the download finishes outside the test's own steps.
 */
package com.wellatro.news.ui.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.wellatro.news.AppTest;
import com.wellatro.news.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.api.Images;
import standin.api.NewsApiServer;
import unnamed.OfflineChannelManager;
import unnamed.OfflineStorage;

public class OfflineDownloadServiceTest extends AppTest {

    /**
     * Listener that turns each callback into a string so tests can compare plain lists. Progress
     * entries read "category/channel=value" and messages read "type:text", so a null category
     * prints as "null". restricted is the value the service reads back through
     * isNetworkRestricted.
     */
    static class Recorder implements OfflineDownloadService.DownloadListener {
        final List<String> progress = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        boolean complete;
        boolean restricted;

        public void onItemProgress(String category, String channel, int value) {
            progress.add(category + "/" + channel + "=" + value);
        }

        public void showMessage(int type, String message) {
            messages.add(type + ":" + message);
        }

        public void onDownloadComplete() {
            complete = true;
        }

        public boolean isNetworkRestricted() {
            return restricted;
        }
    }

    private final Recorder recorder = new Recorder();

    /**
     * Puts the given channel ids, in order, under the single category "news"; for example
     * channels("tech", "sport") gives {news=[tech, sport]}.
     */
    private static LinkedHashMap<String, ArrayList<String>> channels(String... ids) {
        LinkedHashMap<String, ArrayList<String>> categories = new LinkedHashMap<>();
        categories.put("news", new ArrayList<>(Arrays.asList(ids)));
        return categories;
    }

    /**
     * Makes the shadow connectivity manager report a connected active network of the given type,
     * so code that reads the active network sees Wi-Fi or mobile.
     */
    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Creates the service, then goes through onBind and the LocalBinder to get the instance a
     * client would hold, and attaches the shared recorder before any download is started.
     */
    private OfflineDownloadService bind() {
        OfflineDownloadService service = Robolectric.buildService(OfflineDownloadService.class).create().get();
        OfflineDownloadService bound = ((OfflineDownloadService.LocalBinder) service.onBind(new Intent())).getService();
        bound.setListener(recorder);
        return bound;
    }

    /**
     * Starts a separate service instance through onStartCommand with only the autoDownload flag
     * and start id 1; nothing is bound and no listener is set.
     */
    private OfflineDownloadService startAuto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineDownloadService.class)
                .putExtra("autoDownload", true);
        return Robolectric.buildService(OfflineDownloadService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * URL the test server serves for a 16x16 picture of the given colour, used to find where that
     * image would be cached.
     */
    private String image(int colour) {
        return Images.url(server, 16, 16, colour);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The bound request passes false as its first argument, and the red image stays absent
     * afterwards. The later auto start on Wi-Fi stores all four colours, and the saved selection
     * equals the channels of the bound request.
     */
    @Test
    public void downloadsTheSelectedChannelsBoundOrStartedWithAutoDownload() throws Exception {
        OfflineDownloadService service = bind();
        service.startDownload(new OfflineDownloadService.DownloadRequest(false, channels("tech", "sport"), false));
        waitFor(() -> recorder.complete);
        assertTrue(recorder.progress.contains("news/tech=100"));
        assertTrue(recorder.progress.contains("news/sport=100"));
        assertTrue(OfflineStorage.channelFile("tech").exists());
        assertTrue(OfflineStorage.docFile("off_2").exists());
        assertTrue(OfflineStorage.docFile("off_3").exists());
        assertFalse(OfflineStorage.docFile("fn_explore").exists());
        assertFalse(OfflineStorage.imageFile(image(0xD03030)).exists());

        // Wi-Fi is set only here, after the bound download has finished.
        network(ConnectivityManager.TYPE_WIFI);
        OfflineDownloadService auto = startAuto();
        waitFor(() -> !auto.isDownloading());
        assertEquals(channels("tech", "sport"), OfflineChannelManager.getInstance().getSelectedChannels());
        for (int colour : new int[]{0xD03030, 0x30A040, 0x3050D0, 0xF09020}) {
            assertTrue(OfflineStorage.imageFile(image(colour)).exists());
        }
    }

    /**
     * The route holds the channel-cards request for up to ten seconds on the latch, so
     * cancelDownload arrives while the download is still waiting on the server. Releasing the
     * latch then lets the download see the cancel, which must produce exactly one type-1 message
     * with the cancelled tip and no completion.
     */
    @Test
    public void cancelledDownloadTellsTheListener() throws Exception {
        CountDownLatch cancelled = new CountDownLatch(1);
        server.route("offline/channel-cards", params -> {
            cancelled.await(10, TimeUnit.SECONDS);
            return NewsApiServer.ok().put("result", new JSONArray());
        });
        OfflineDownloadService service = bind();
        service.startDownload(new OfflineDownloadService.DownloadRequest(false, channels("tech", "sport", "world"), false));
        service.cancelDownload();
        cancelled.countDown();
        waitFor(() -> !service.isDownloading());
        assertEquals(Arrays.asList("1:" + text(R.string.offline_cancelled_tip)), recorder.messages);
        assertFalse(recorder.complete);
    }

    /**
     * With the test server stopped, the first message must be type 2 carrying the no-network text.
     */
    @Test
    public void standInDownMeansNoNetwork() throws Exception {
        server.stop();
        OfflineDownloadService service = bind();
        service.startDownload(new OfflineDownloadService.DownloadRequest(false, channels("tech"), false));
        waitFor(() -> !recorder.messages.isEmpty());
        assertEquals("2:" + text(R.string.offline_cancel_due_to_no_network), recorder.messages.get(0));
    }

    /**
     * On a mobile network the auto start ends with a toast and writes no file for the tech
     * channel. The selection is saved beforehand because startAuto passes only the autoDownload
     * flag.
     */
    @Test
    public void imagesWantedOffWifiStopsWithAToast() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        OfflineChannelManager.getInstance().saveSelectedChannels(channels("tech"));
        OfflineDownloadService service = startAuto();
        waitFor(() -> !service.isDownloading());
        // This toast text is compared as a literal, not through a string resource.
        assertEquals("自动离线下载时没有WIFI，下载取消", ShadowToast.getTextOfLatestToast());
        assertFalse(OfflineStorage.channelFile("tech").exists());
    }

    /**
     * Images are requested on Wi-Fi for "world". The completion message has a count of failed
     * images appended, here one, while the grey image is still stored and the channel still
     * reaches 100.
     */
    @Test
    public void failedImagesAreCounted() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        OfflineDownloadService service = bind();
        service.startDownload(new OfflineDownloadService.DownloadRequest(true, channels("world"), true));
        waitFor(() -> !recorder.messages.isEmpty());
        assertEquals("2:" + text(R.string.offline_download_complete) + ", 1张图片下载失败", recorder.messages.get(0));
        assertTrue(OfflineStorage.imageFile(image(0x808080)).exists());
        assertTrue(recorder.progress.contains("news/world=100"));
    }

    /**
     * Once the first progress arrives, a late listener with restricted set is attached.
     * notifyProgress(false) replays every cached entry plus one more. notifyProgress(true) sends a
     * single entry with a null category and channel "tp". From then until completion, every
     * callback to that listener uses this total form, and the last one is 100.
     */
    @Test
    public void lateListenerGetsTheCachedProgressThenOnlyTheTotalWhenRestricted() throws Exception {
        OfflineDownloadService service = bind();
        service.startDownload(new OfflineDownloadService.DownloadRequest(false, channels("tech", "sport"), false));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs queued main-looper tasks one at a time so that callbacks posted there reach the
        // recorder. It fails after ten seconds, showing the messages received so far.
        for (long end = System.currentTimeMillis() + 10000; recorder.progress.isEmpty(); Thread.sleep(5)) {
            assertTrue(recorder.messages.toString(), System.currentTimeMillis() < end);
            if (!looper.isIdle()) looper.runOneTask();
        }
        Recorder late = new Recorder();
        late.restricted = true;
        service.setListener(late);
        service.notifyProgress(false);
        // One entry more than the first listener received, and containing all of those entries.
        assertEquals(recorder.progress.size() + 1, late.progress.size());
        assertTrue(late.progress.containsAll(recorder.progress));
        late.progress.clear();
        service.notifyProgress(true);
        assertEquals(1, late.progress.size());
        assertTrue(late.progress.get(0).startsWith("null/tp="));
        waitFor(() -> late.complete);
        assertEquals("null/tp=100", late.progress.get(late.progress.size() - 1));
        for (String item : late.progress) {
            assertTrue(item, item.startsWith("null/tp="));
        }
    }
}
