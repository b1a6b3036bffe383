/*
 * Walks the two guide screens: the slides' start button starts UserGuideActivity, and its onEnter
 * starts the home screen, clears the first-launch flag and sends a report with page 6.
 */
package com.wellatro.news.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wellatro.news.AppTest;
import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

import org.junit.Test;

public class UserGuideTest extends AppTest {

    @Test
    public void theSlidesStartButtonOpensTheSecondGuideWhoseWayOnLeadsHome() throws Exception {
        UserGuideSlideActivity slides = start(UserGuideSlideActivity.class);
        slides.findViewById(R.id.btnStart).performClick();
        Intent next = shadowOf(slides).getNextStartedActivity();
        assertEquals(UserGuideActivity.class.getName(), next.getComponent().getClassName());

        // The intent the slides started is reused, so the guide gets the same extras it would in
        // the app.
        UserGuideActivity guide = start(UserGuideActivity.class, next);
        // The flag is still set on entering the guide; onEnter is what clears it.
        assertTrue(HipuApplication.getInstance().isFirstLaunch());
        guide.onEnter(null);
        assertEquals("com.wellatro.news.ui.navibar.NavibarHomeActivity", nextActivity(guide));
        assertFalse(HipuApplication.getInstance().isFirstLaunch());
        waitFor(() -> server.reports.stream().anyMatch(r -> "6".equals(r.get("page"))));
    }
}
