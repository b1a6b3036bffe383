package com.wellatro.news.ui.widgets.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.VideoManager;

public class InlineVideoTest extends VideoListTestBase {

    /**
     * The image frame id comes from the com.wellatro.slim R class, not the one imported for the
     * other ids.
     */
    private View rowImage(int i) {
        return row(i).findViewById(com.wellatro.slim.R.id.news_image_frame);
    }

    @Test
    public void tapOnARowsImagePlaysItsVideoOverTheRow() throws Exception {
        MediaPlayerView player = tapVideo(0);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, rowImage(0).getVisibility());
        run(1000);
        // After one second of app time the position has advanced at least that far, so playback is
        // really running and not only shown.
        assertTrue(position() >= 1000);
        waitFor(() -> server.reports.stream().anyMatch(r -> "video_start".equals(r.get("event"))));
    }

    @Test
    public void controlsShowOnATapAndHideAgain() throws Exception {
        MediaPlayerView player = tapVideo(0);
        View controls = player.findViewById(R.id.mediaController);
        // By 3100 ms of app time the controls have hidden themselves; a tap brings them back and
        // the same wait hides them again.
        run(3100);
        assertEquals(View.GONE, controls.getVisibility());
        touch(player, 40, 40, 40, 40);
        assertEquals(View.VISIBLE, controls.getVisibility());
        run(3100);
        assertEquals(View.GONE, controls.getVisibility());
    }

    @Test
    public void pauseResumeAndSeekWithTheBar() throws Exception {
        MediaPlayerView player = tapVideo(0);
        player.findViewById(R.id.centerPlayPauseBtn).performClick();
        runUntil(() -> VideoManager.getInstance().getState() == MediaPlayerView.PlayerState.PAUSED);
        long paused = position();
        run(1000);
        // While paused, a second of app time must leave the position unchanged.
        assertEquals(paused, position());
        player.findViewById(R.id.centerPlayPauseBtn).performClick();
        runUntil(VideoListTestBase::playing);

        View bar = player.findViewById(R.id.controller_progress);
        // A tap at the middle of the progress bar is expected to seek to about 30000 ms, within
        // 3000 ms either way.
        touch(bar, bar.getWidth() / 2f, 5, bar.getWidth() / 2f, 5);
        assertTrue(Math.abs(position() - 30000) < 3000);
    }

    /**
     * Gives a view's window position and size as "x,y WxH", so placement can be compared as one
     * string.
     */
    private static String bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight();
    }

    /** The player covers the window from its top-left corner, its control bar and exit button inside it. */
    private void assertCoversTheWindow(MediaPlayerView player) {
        View window = activity.getWindow().getDecorView();
        assertEquals("at the corner", "0,0 " + window.getWidth() + "x" + window.getHeight(), bounds(player));
        int[] at = new int[2];
        for (int id : new int[] {R.id.mediaController, R.id.backBtn}) {
            View part = player.findViewById(id);
            part.getLocationInWindow(at);
            // Each control must lie wholly within the window: left and top at 0 or more, right and
            // bottom edges no further than the window's width and height.
            assertTrue("inside the window", at[0] >= 0 && at[1] >= 0 && at[0] + part.getWidth() <= window.getWidth()
                    && at[1] + part.getHeight() <= window.getHeight());
        }
    }

    @Test
    public void fullScreenGoesInAndOutAndBackLeavesIt() throws Exception {
        View bottomBar = activity.findViewById(R.id.bottom_bar);
        View tabs = activity.findViewById(R.id.channel_tabs);
        MediaPlayerView player = tapVideo(0);
        View max = player.findViewById(R.id.maxBtn);
        max.performClick();
        run(600);
        assertTrue(HipuApplication.getInstance().videoFullScreen);
        assertEquals(View.GONE, bottomBar.getVisibility());
        assertFalse(tabs.isShown());
        assertCoversTheWindow(player);
        // The rotation goes through configurationChange on the same controller; assertSame then
        // proves the home activity was kept rather than recreated.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        run(600);
        assertSame("the same home", activity, controller.get());
        assertTrue(playing());
        assertCoversTheWindow(player);
        // A tap and a forced list layout must not pull the full-screen player back onto its row.
        touch(player, 40, 40, 40, 40);
        list.requestLayout();
        run(600);
        assertCoversTheWindow(player);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        max.performClick();
        run(600);
        assertFalse(HipuApplication.getInstance().videoFullScreen);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertTrue(tabs.isShown());
        // Back in portrait, the player takes its row's exact position and size again, and a 10 px
        // list scroll must move it along with the row.
        assertEquals("on its row", bounds(row(0)), bounds(player));
        list.scrollListBy(10);
        run(100);
        assertEquals("follows its row", bounds(row(0)), bounds(player));
        assertTrue(playing());
        max.performClick();
        run(600);
        // With full screen entered again, back leaves full screen only: the activity does not
        // finish and playback goes on.
        activity.onBackPressed();
        assertFalse(HipuApplication.getInstance().videoFullScreen);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
        assertFalse(activity.isFinishing());
        assertTrue(playing());
    }

    @Test
    public void inFullScreenASidewaysSwipeSeeksAndAnUpwardSwipeRaisesTheVolume() throws Exception {
        MediaPlayerView player = tapVideo(0);
        player.findViewById(R.id.maxBtn).performClick();
        run(100);
        long before = position();
        // The last point repeats the one before it, so the finger lifts where the final move
        // ended; the 170 px sideways move must seek forward by more than 10 s.
        touch(player, 60, 200, 90, 200, 160, 200, 230, 200, 230, 200);
        assertTrue(position() > before + 10000);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        touch(player, 100, 400, 100, 370, 100, 300, 100, 200, 100, 200);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
    }

    @Test
    public void atTheEndRecommendedVideosOrTheGuideShowAndReplayPlaysAgain() throws Exception {
        tapVideo(0);
        // After 61 s of app time on the first video, the recommendation view is awaited on the
        // float view.
        run(61000);
        waitFor(() -> floatView.findViewById(R.id.recommend_view) != null
                && floatView.findViewById(R.id.recommend_view).getVisibility() == View.VISIBLE);
        RecyclerView recommended = (RecyclerView) floatView.findViewById(R.id.recommend_video_list);
        assertEquals(4, recommended.getAdapter().getItemCount());
        waitFor(() -> server.reports.stream().anyMatch(r -> "related_shown".equals(r.get("type"))
                && "uiHome".equals(r.get("page")) && "v1".equals(r.get("docid"))));
        // The docs value of the first related_shown report is a JSON array with one entry per
        // recommended video, four here.
        String shown = server.reports.stream().filter(r -> "related_shown".equals(r.get("type"))).findFirst().get().get("docs");
        assertEquals("every shown video reported", 4, new JSONArray(shown).length());

        // Replay hides the recommendation view and shows the player again, which needs its surface
        // handed over anew before it plays.
        floatView.findViewById(R.id.replay_button).performClick();
        assertEquals(View.GONE, floatView.findViewById(R.id.recommend_view).getVisibility());
        MediaPlayerView player = (MediaPlayerView) floatView.findViewById(R.id.video_player_view);
        runUntil(() -> player.getVisibility() == View.VISIBLE);
        giveSurface(player);
        runUntil(VideoListTestBase::playing);

        tapVideo(1);
        // The second video runs for 46 s of app time; then the guide view is expected on the float
        // view and a play_end report on the server.
        run(46000);
        runUntil(() -> floatView.findViewById(R.id.guide_view) != null
                && floatView.findViewById(R.id.guide_view).getVisibility() == View.VISIBLE);
        waitFor(() -> server.reports.stream().anyMatch(r -> "play_end".equals(r.get("type"))));
    }

    @Test
    public void aListBoundWithItsOwnScrollListenerHearsItsScrolls() throws Exception {
        List<Integer> heard = new ArrayList<>();
        // The list is bound with the test's own listener, and a 10 px scroll must reach it.
        floatView.bindListView((PullToRefreshListView) activity.findViewById(R.id.news_list), new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int state) { }
            public void onScroll(AbsListView view, int first, int count, int total) { heard.add(first); }
        });
        list.scrollListBy(10);
        run(100);
        assertFalse(heard.isEmpty());
    }

    @Test
    public void onMobileDataThePromptAsksFirstAndWithNoNetworkAToastShows() throws Exception {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // tapRow rather than tapVideo: on mobile data nothing plays after the tap until the
        // dialog's right-hand button is pressed.
        tapRow(0);
        run(300);
        assertFalse(playing());
        ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_right).performClick();
        MediaPlayerView player = (MediaPlayerView) floatView.findViewById(R.id.video_player_view);
        runUntil(() -> player.getVisibility() == View.VISIBLE);
        giveSurface(player);
        runUntil(VideoListTestBase::playing);

        // A negative type clears the active network, so the next tap shows the network error toast
        // instead of playing.
        setNetwork(-1);
        tapRow(1);
        assertEquals(activity.getString(R.string.network_error_not_commit), ShadowToast.getTextOfLatestToast());
    }
}
