/*
 * Before each test, sets up Wi-Fi, marks the app as already launched, starts the home activity,
 * opens the third channel tab and waits for its news list to fill. It registers every video card's
 * URL with ShadowMediaPlayer so the player can prepare it. It records the video rows' list
 * positions in docid order, which row(i), tapRow and tapVideo look up by index. The time helpers
 * step the main looper and sleep briefly in real time between steps.
 */
package com.wellatro.news.ui.widgets.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellatro.news.AppTest;
import com.wellatro.news.R;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.NewsListItem;
import unnamed.PreferenceHelper;
import unnamed.VideoCard;
import unnamed.VideoManager;

/** Home showing the video channel's news list, under the FloatVideoView of its channel fragment. */
public abstract class VideoListTestBase extends AppTest {

    /**
     * Kept so tests can apply configuration changes to the running home activity.
     */
    protected ActivityController<NavibarHomeActivity> controller;
    protected Activity activity;
    protected FloatVideoView floatView;
    protected ListView list;
    /** The list positions of the channel's video rows, by docid. */
    protected final List<Integer> videoRows = new ArrayList<Integer>();

    @Before
    public void showVideoChannel() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        PreferenceHelper.putBoolean("first_launch", false);
        controller = Robolectric.buildActivity(NavibarHomeActivity.class).setup();
        activity = controller.get();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.channel_tabs);
        // The third tab is clicked only after all three tabs exist.
        waitFor(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(2).performClick();
        waitFor(() -> activity.findViewById(R.id.news_list) != null
                && ((PullToRefreshListView) activity.findViewById(R.id.news_list)).getRefreshableView().getChildCount() > 3);
        floatView = (FloatVideoView) activity.findViewById(R.id.float_video_view);
        list = ((PullToRefreshListView) activity.findViewById(R.id.news_list)).getRefreshableView();
        // A TreeMap keeps positions in ascending docid order, so video index 0 is the row with the
        // smallest docid; a docid seen twice keeps its later position.
        java.util.TreeMap<String, Integer> byDocId = new java.util.TreeMap<String, Integer>();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object data = ((NewsListItem) list.getAdapter().getItem(p)).data;
            if (data instanceof VideoCard) {
                byDocId.put(((VideoCard) data).docId, p);
                // The card's duration in seconds becomes milliseconds here; the second argument,
                // 200, is the preparation delay in milliseconds that ShadowMediaPlayer applies.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((VideoCard) data).videoUrl),
                        new ShadowMediaPlayer.MediaInfo(((VideoCard) data).duration * 1000, 200));
            }
        }
        videoRows.addAll(byDocId.values());
        run(100);
    }

    /** The i-th video row (by docid) on screen. */
    protected View row(int i) {
        // The video index becomes an adapter position, which is then searched for among the rows
        // on screen; a row scrolled out of view fails the test.
        int position = videoRows.get(i);
        for (int c = 0; c < list.getChildCount(); c++) {
            if (list.getPositionForView(list.getChildAt(c)) == position) {
                return list.getChildAt(c);
            }
        }
        throw new AssertionError("row not shown");
    }

    protected void tapRow(int i) {
        list.performItemClick(row(i), videoRows.get(i), 0);
    }

    protected static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network at all; any other type becomes a connected
        // network of that type.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets app time pass: the UI thread, the player thread and its callbacks run. */
    protected static void run(int millis) throws InterruptedException {
        // Time advances in about 40 steps of at least 50 ms. run(1000) takes 20 steps of 50 ms.
        // run(3100) takes 41 steps of 77 ms, 3157 ms in all, a little more than asked.
        int step = Math.max(50, millis / 40);
        for (int t = 0; t < millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
            // The real-time sleep lets other threads catch up between looper steps.
            Thread.sleep(10);
        }
        Thread.sleep(20);
        // A final idle runs anything those threads posted during the sleeps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets app time pass until the condition holds (10 s of real time at most). */
    protected static void runUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any time passes, so one already true returns at once;
        // each failed check adds 50 ms of app time.
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(50);
        }
    }

    /** Taps video row i and plays its video: the host gives the picture's surface once shown. */
    protected MediaPlayerView tapVideo(int i) throws Exception {
        tapRow(i);
        MediaPlayerView player = (MediaPlayerView) floatView.findViewById(R.id.video_player_view);
        runUntil(() -> player.getVisibility() == View.VISIBLE);
        giveSurface(player);
        runUntil(VideoListTestBase::playing);
        return player;
    }

    protected static void giveSurface(MediaPlayerView player) throws Exception {
        TextureView texture = null;
        // If several children are TextureViews, the last one is used.
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof TextureView) {
                texture = (TextureView) player.getChildAt(i);
            }
        }
        assertNotNull(texture);
        // The texture's own listener is called directly with a new 320×180 surface texture; it
        // must already be set or this throws.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
    }

    /** A finger on the view: down at the first point, moving through the others, up at the last. */
    protected static void touch(View view, float... xy) throws Exception {
        long time = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // Coordinates come in x,y pairs; a single pair sends only a down and no up. Event
            // times grow 20 ms per point, and each point is followed by 50 ms of app time.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, xy[i], xy[i + 1], 0));
            run(50);
        }
    }

    protected static long position() {
        return VideoManager.getInstance().getPlayer().getCurrentPosition();
    }

    protected static boolean playing() {
        return VideoManager.getInstance().getState() == MediaPlayerView.PlayerState.PLAYING;
    }

    protected static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }
}
