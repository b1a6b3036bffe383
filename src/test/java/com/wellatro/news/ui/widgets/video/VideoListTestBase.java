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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellatro.news.AppTest;
import com.wellatro.news.R;

import org.json.JSONArray;
import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ApiRequest;
import unnamed.NewsItem;
import unnamed.NewsItemParser;
import unnamed.VideoManager;

/** A channel's video list with the FloatVideoView over it, the way a news list hosts it. */
public abstract class VideoListTestBase extends AppTest {

    protected Activity activity;
    protected FloatVideoView floatView;
    protected PullToRefreshListView list;
    protected final List<NewsItem> items = new ArrayList<NewsItem>();

    @Before
    public void showVideoList() throws Exception {
        ApiRequest request = new ApiRequest("video/list", null);
        request.addParam("channel_id", "c103");
        request.dispatch();
        waitFor(() -> request.getResponse() != null);
        JSONArray videos = request.getResponse().getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            NewsItem item = NewsItemParser.parse(videos.getJSONObject(i));
            items.add(item);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((unnamed.VideoCard) item).videoUrl),
                    new ShadowMediaPlayer.MediaInfo(((unnamed.VideoCard) item).duration * 1000, 200));
        }
        setNetwork(ConnectivityManager.TYPE_WIFI);
        activity = start(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        list = new PullToRefreshListView(activity);
        floatView = new FloatVideoView(activity);
        root.addView(list);
        root.addView(floatView);
        activity.setContentView(root);
        floatView.bindListView(list);
        VideoManager.getInstance().attachFloatVideoView(floatView);
        list.getRefreshableView().setAdapter(new BaseAdapter() {
            public int getCount() { return items.size(); }
            public Object getItem(int i) { return items.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View old, ViewGroup parent) {
                final LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.VERTICAL);
                final ImageView image = new ImageView(activity);
                final TextView title = new TextView(activity);
                title.setText(items.get(i).title);
                row.addView(image, new LinearLayout.LayoutParams(-1, 180));
                row.addView(title);
                final NewsItem item = items.get(i);
                image.setOnClickListener(v -> VideoManager.getInstance().playInList(row, image, title, item));
                return row;
            }
        });
        run(100);
    }

    protected static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets app time pass: the UI thread, the player thread and its callbacks run. */
    protected static void run(int millis) throws InterruptedException {
        int step = Math.max(50, millis / 40);
        for (int t = 0; t < millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets app time pass until the condition holds (10 s of real time at most). */
    protected static void runUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(50);
        }
    }

    /** Taps row i's image and plays its video: the host gives the picture's surface once shown. */
    protected MediaPlayerView tapVideo(int i) throws Exception {
        ((ViewGroup) list.getRefreshableView().getChildAt(i)).getChildAt(0).performClick();
        MediaPlayerView player = (MediaPlayerView) floatView.findViewById(R.id.video_player_view);
        runUntil(() -> player.getVisibility() == View.VISIBLE);
        giveSurface(player);
        runUntil(VideoListTestBase::playing);
        return player;
    }

    protected static void giveSurface(MediaPlayerView player) throws Exception {
        TextureView texture = null;
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof TextureView) {
                texture = (TextureView) player.getChildAt(i);
            }
        }
        assertNotNull(texture);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
    }

    /** A finger on the view: down at the first point, moving through the others, up at the last. */
    protected static void touch(View view, float... xy) throws Exception {
        long time = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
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
