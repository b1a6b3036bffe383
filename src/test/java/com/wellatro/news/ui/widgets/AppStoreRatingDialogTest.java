/*
 * Checks the app-store rating activity in two packages. Confirming opens a view intent for a store
 * page built from the app's package name, finishes the activity and sets the no_appstore_rating
 * preference. Cancelling only finishes it.
 */
package com.wellatro.news.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellatro.news.AppTest;

import org.junit.Test;

import unnamed.PreferenceHelper;

public class AppStoreRatingDialogTest extends AppTest {

    @Test
    public void confirmOpensTheStorePageAndRemembersIt() {
        // onConfirm is called by reflection so one loop covers both classes, whose only shared
        // type here is Activity. The flag is reset before each run, so the final check shows that
        // confirming set it.
        for (Class<? extends Activity> type : java.util.List.of(AppStoreRatingDialog.class,
                com.wellatro.slim.ui.widgets.AppStoreRatingDialog.class)) {
            PreferenceHelper.putBoolean("no_appstore_rating", false);
            Activity dialog = start(type);
            try {
                type.getMethod("onConfirm", android.view.View.class).invoke(dialog, (Object) null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            Intent opened = shadowOf(dialog).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("http://app.mi.com/details?id=" + dialog.getPackageName(), opened.getDataString());
            assertTrue(dialog.isFinishing());
            assertTrue(PreferenceHelper.getBoolean("no_appstore_rating", false));
        }
    }

    /**
     * Cancel finishes the activity without starting another one or setting the flag.
     */
    @Test
    public void cancelJustCloses() {
        AppStoreRatingDialog dialog = start(AppStoreRatingDialog.class);
        dialog.onCancel(null);
        assertTrue(dialog.isFinishing());
        assertEquals(null, shadowOf(dialog).getNextStartedActivity());
        assertFalse(PreferenceHelper.getBoolean("no_appstore_rating", false));
    }
}
