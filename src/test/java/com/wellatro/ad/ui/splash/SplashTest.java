/*
 * Robolectric tests of the splash-ad flow against the ads in AppTest's server field. They cover
 * the welcome screen's launch order on a later run, the splash closing when there is no ad, the
 * debug list of stored ads and its preview button, and the rules SplashAdValidator applies to an
 * ad's time window, image file and duration. Each test starts activities through AppTest's start
 * and polls with waitFor.
 */
package com.wellatro.ad.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.ad.ui.splash.test.InternalLaunchScreenActivity;
import com.wellatro.news.AppTest;
import com.wellatro.news.R;
import com.wellatro.news.ui.guide.WelcomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.PreferenceHelper;
import unnamed.ServerTimeManager;
import unnamed.SplashAdCard;
import unnamed.SplashAdRepository;
import unnamed.SplashAdValidator;

public class SplashTest extends AppTest {

    /**
     * An ad counts as shown only once the splash image holds a BitmapDrawable, rather than no
     * drawable or another kind.
     */
    private static boolean adShown(SplashActivity splash) {
        return ((ImageView) splash.findViewById(R.id.splash_image)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void laterLaunchShowsTheSplashUntilTheLoaderFinishes() throws Exception {
        // Marks the guide as seen, so WelcomeLaunchRunnable takes the home branch and also starts
        // the splash.
        PreferenceHelper.put("guide_slide_showed", true);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // Advances the main looper so that whatever the welcome screen queued gets to run.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        List<String> started = new ArrayList<>();
        // getNextStartedActivity consumes the most recent start first, so inserting at index 0
        // rebuilds the launch order: home, then splash.
        for (Intent next; (next = shadowOf(welcome).getNextStartedActivity()) != null; ) {
            started.add(0, next.getComponent().getClassName());
        }
        assertEquals(List.of("com.wellatro.news.ui.navibar.NavibarHomeActivity", SplashActivity.class.getName()), started);

        SplashActivity splash = start(SplashActivity.class);
        waitFor(() -> adShown(splash));
        // The seeded ad lasts 3 s: the check at 2 s finds the loader busy, a later one closes.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withNoAdTheLaunchGoesStraightOn() throws Exception {
        // Emptying the served ads leaves the splash nothing to show, so it must finish on its own
        // without ever drawing an ad.
        server.splashAds.clear();
        SplashActivity splash = start(SplashActivity.class);
        waitFor(splash::isFinishing);
        assertFalse(adShown(splash));
    }

    @Test
    public void debugListShowsEachStoredAdAndPreviewsIt() throws Exception {
        // A copy of the first served ad with aid 1002 and an end_time of 1000, long past, so the
        // list should show it as invalid beside the valid aid 1001.
        JSONObject expired = new JSONObject(server.splashAds.get(0).toString()).put("aid", 1002).put("end_time", 1000);
        server.splashAds.add(expired);
        SplashActivity splash = start(SplashActivity.class);
        // The debug list is opened only after the splash has shown an ad.
        waitFor(() -> adShown(splash));

        InternalLaunchScreenActivity list = start(InternalLaunchScreenActivity.class);
        RecyclerView rows = findRecycler(list);
        // Measuring and laying out against a 100000 px tall bound makes the RecyclerView bind
        // every row as a child, so the loop below sees all of them.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 100000);
        List<String> texts = new ArrayList<>();
        Button preview = null;
        ImageView image = null;
        // The first Button is kept for its preview click, every TextView's text is gathered, and
        // the first other child is taken as the ad image.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof Button) {
                preview = preview == null ? (Button) rows.getChildAt(i) : preview;
            } else if (rows.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) rows.getChildAt(i)).getText().toString());
            } else if (image == null) {
                image = (ImageView) rows.getChildAt(i);
            }
        }
        assertEquals(2 + 2 * 30, rows.getAdapter().getItemCount());
        assertTrue(texts.contains("valid"));
        assertTrue(texts.contains("invalid"));
        assertTrue(texts.contains("aid: 1001"));
        assertNotNull(image.getDrawable());

        preview.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The preview click must start an activity carrying aid 1001 as the long extra
        // preview_aid, and a splash started with that intent must show the ad.
        assertEquals(1001, intent.getLongExtra("preview_aid", 0));
        SplashActivity previewed = start(SplashActivity.class, intent);
        assertTrue(adShown(previewed));
    }

    private static RecyclerView findRecycler(InternalLaunchScreenActivity activity) {
        // The list's RecyclerView is taken as the first child of the activity's content frame.
        return (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void validatorNeedsTheTimeWindowTheImageAndADuration() throws Exception {
        // A real temporary file, so the image-path check finds a file that exists; appending
        // .missing later gives a path that does not.
        File image = File.createTempFile("splash", ".png");
        long now = ServerTimeManager.getInstance().getServerTime();
        // The ad runs from 1 s before the server's now to 60 s after, with a duration of 3.
        JSONObject json = new JSONObject().put("duration", 3).put("start_time", now - 1000).put("end_time", now + 60000);
        SplashAdCard card = new SplashAdCard(json);
        card.setLocalImagePath(image.getPath());
        assertTrue(SplashAdValidator.isValid(card));

        card.setLocalImagePath(image.getPath() + ".missing");
        assertFalse(SplashAdValidator.isValid(card));
        card.setLocalImagePath(image.getPath());
        // The asserts that follow rely on the card seeing changes made to json after it was built,
        // so no new card is made.
        json.put("start_time", now + 30000);
        assertFalse(SplashAdValidator.isValid(card));
        // Ended 500 ms ago, so the ad is invalid when the offset is zero.
        json.put("start_time", now - 20000).put("end_time", now - 500);
        assertFalse(SplashAdValidator.isValid(card));
        // The server's clock decides: an ad already over locally is still on by a server 10 s behind.
        ServerTimeManager.getInstance().timeDiff = -10000;
        assertTrue(SplashAdValidator.isValid(card));
        // Reset so the offset does not carry into the checks that follow.
        ServerTimeManager.getInstance().timeDiff = 0;
        // The ad is back inside its window, but a duration of 0 alone makes it invalid.
        json.put("end_time", now + 60000).put("duration", 0);
        assertFalse(SplashAdValidator.isValid(card));
        // Nothing was fetched in this test, so the repository holds no ad with aid 1001.
        assertNull(SplashAdRepository.find(1001));
    }
}
