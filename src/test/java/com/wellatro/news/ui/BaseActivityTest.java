/*
 * Checks how the base activity handles the app's show-in-top-UI broadcast. A login-again request
 * opens the login screen, and signing in finishes the screen behind it, but only once that screen
 * resumes. A show-image-setting request shows a choice dialog whose pick is kept both in the
 * application and in preferences.
 */
package com.wellatro.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.wellatro.news.AppTest;
import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.ui.settings.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PreferenceHelper;

public class BaseActivityTest extends AppTest {

    @Test
    public void loginAgainOpensTheLoginScreenAndSigningInFinishesTheScreenBehind() throws Exception {
        ActivityController<HipuBaseActivity> behind = Robolectric.buildActivity(HipuBaseActivity.class).setup();
        HipuBaseActivity screen = behind.get();
        // The action_type extra chooses what the screen does with the broadcast.
        screen.sendBroadcast(new Intent("com.hipu.wellatro.show_in_top_ui").putExtra("action_type", "login_again"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cookieRefresh", next.getStringExtra("from"));
        // The screen behind is paused as it would be while the login screen covers it.
        behind.pause();

        LoginActivity login = start(LoginActivity.class, next);
        ((EditText) login.findViewById(R.id.email)).setText("reader@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        // While paused the screen is not finished yet; the finish takes effect when it resumes.
        assertFalse(screen.isFinishing());
        behind.resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showImageSettingOffersPicturesOrNoneAndKeepsTheChoice() {
        HipuBaseActivity screen = start(HipuBaseActivity.class);
        screen.sendBroadcast(new Intent("com.hipu.wellatro.show_in_top_ui").putExtra("action_type", "show_image_setting"));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 sets image mode 0, stored in both places and closing the dialog.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(0, HipuApplication.getInstance().imageMode);
        // The default of 1 tells a stored 0 apart from a missing value.
        assertEquals(0, PreferenceHelper.getInt("image_mode", 1));
        assertFalse(dialog.isShowing());
    }
}
