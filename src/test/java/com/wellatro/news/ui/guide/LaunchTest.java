/*
 * On a first run, WelcomeActivity must hand over to the guide slides, finish itself and send a
 * report whose page field is 20.
 */
package com.wellatro.news.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellatro.news.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;


public class LaunchTest extends AppTest {

    @Test
    public void firstRunGoesFromWelcomeToTheGuideSlides() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        // 20 ms of looper time lets the welcome screen's posted hand-over run.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(UserGuideSlideActivity.class.getName(), nextActivity(welcome));
        assertTrue(welcome.isFinishing());
        waitFor(() -> !server.reports.isEmpty());
        assertEquals("20", server.reports.get(0).get("page"));
    }
}
