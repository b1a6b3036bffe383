/*
 * Drives one VideoPlayActivity session in order under Robolectric and shares a single controller
 * throughout. It starts the player from the intent that launch builds, then fires the prepared
 * callback, times the top bar and brings it back with a touch. It then seeks, recreates the
 * activity and presses back, checking the shadow video state and the video_duration report along
 * the way. Each assertion depends on the state the earlier steps left, so the steps can't be
 * reordered or run apart.
 */
package com.wellatro.news.ui.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.wellatro.news.AppTest;
import com.wellatro.news.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VideoPlayActivityTest extends AppTest {

    @Test
    public void playsWithTopBarAndBackResumesInPlaceAndReportsSecondsWatched() throws Exception {
        Activity list = start(Activity.class);
        VideoPlayActivity.launch(list, "file:///sdcard/clip.mp4", "v1", "c1");
        // launch only starts an intent from the plain activity, so the test takes it from the
        // shadow and builds the player with it, letting the path and ids reach the new screen as
        // extras.
        Intent intent = shadowOf(list).getNextStartedActivity();
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity activity = controller.get();
        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals("file:///sdcard/clip.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // the player is ready: the loading view goes, the top bar shows and hides after 3 s
        video.getOnPreparedListener().onPrepared(null);
        View topBar = activity.findViewById(R.id.top_bar);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingAnimation).getVisibility());
        assertEquals(View.VISIBLE, topBar.getVisibility());
        // The main looper is paused, so idling 3100 ms lets the 3 s hide delay run with 100 ms to
        // spare.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, topBar.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A touch after the bar has hidden must show it again.
        activity.findViewById(R.id.video_view).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, topBar.getVisibility());

        // watched for a second and at 42 s: the screen is remade and goes on from there
        ((VideoView) activity.findViewById(R.id.video_view)).seekTo(42000);
        // Real time passes here so that the watch time reported below is at least one second.
        Thread.sleep(1100);
        // recreate destroys the first instance and makes a new one, which must come back at 42000
        // ms and be started again.
        controller.recreate();
        activity = controller.get();
        assertEquals(42000, ((VideoView) activity.findViewById(R.id.video_view)).getCurrentPosition());
        video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // The first instance's watch time arrives as a report some time later, so the test polls
        // before picking the first video_duration report.
        waitFor(() -> server.reports.stream().anyMatch(r -> "video_duration".equals(r.get("type"))));
        Map<String, String> report = server.reports.stream().filter(r -> "video_duration".equals(r.get("type"))).findFirst().get();
        assertEquals("46", report.get("page"));
        assertEquals("v1", report.get("docid"));
        assertTrue(Integer.parseInt(report.get("seconds")) >= 1);

        // Back must finish the screen and also leave the video stopped, not just paused.
        activity.findViewById(R.id.video_back_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }
}
