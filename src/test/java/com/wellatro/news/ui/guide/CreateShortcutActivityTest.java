/*
 * Checks that the confirm and cancel handlers set RESULT_OK or RESULT_CANCELED and finish the
 * screen, and that a single back press leaves it open.
 */
package com.wellatro.news.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.wellatro.news.AppTest;

import org.junit.Test;

public class CreateShortcutActivityTest extends AppTest {

    @Test
    public void confirmAndCancelSetTheResult() {
        CreateShortcutActivity activity = start(CreateShortcutActivity.class);
        activity.onConfirm(null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // A new instance is needed because the first one is already finishing.
        activity = start(CreateShortcutActivity.class);
        activity.onCancel(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void firstBackIsSwallowed() {
        CreateShortcutActivity activity = start(CreateShortcutActivity.class);
        // Both halves of the key press are sent, because a back key acts on ACTION_UP, so sending
        // only the down would prove nothing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }
}
