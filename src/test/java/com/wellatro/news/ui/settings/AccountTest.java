/*
 * Exercises the register and login screens, the forgotten-password request and the upgrade of
 * guest accounts against the test server. Results are read from the activity result code, the
 * current user in AccountManager, field errors and toasts. Each test begins with no current user.
 * Replies arrive after the click returns, so tests wait for a finishing activity, a re-enabled
 * button or a toast before asserting.
 */
package com.wellatro.news.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.wellatro.news.AppTest;
import com.wellatro.news.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.LoginHandler;
import unnamed.UserInfo;

public class AccountTest extends AppTest {

    /**
     * Clears the current user so each registration starts like a new visitor's, not from a user
     * left by an earlier test.
     */
    @Before
    public void noAccountYet() {
        AccountManager.getInstance().setCurrentUser(null);
    }

    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    private static void fill(Activity activity, String email, String password) {
        field(activity, R.id.email).setText(email);
        field(activity, R.id.password).setText(password);
    }

    /**
     * Returns the field's error as a string, or null when no error is set.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = field(activity, id).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Opens a register screen, submits it, and treats the register button becoming enabled again
     * as the end of the attempt. Callers then check isFinishing to tell success from failure.
     */
    private RegisterActivity register(String email, String password) throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        fill(register, email, password);
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> register.findViewById(R.id.btnRegister).isEnabled());
        return register;
    }

    /**
     * Registration finishes with RESULT_OK and keeps the name's letter case. The lower-case form
     * then logs in to the same userId.
     */
    @Test
    public void aNewNameRegistersThenLogsIn() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        fill(register, "New@Example.com", "secret99");
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        UserInfo user = AccountManager.getInstance().getCurrentUser();
        assertEquals("New@Example.com", user.username);

        // The name in another letter case and the same password log in.
        LoginActivity again = start(LoginActivity.class);
        fill(again, "new@example.com", "secret99");
        again.findViewById(R.id.btnLogin).performClick();
        waitFor(again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(user.userId, AccountManager.getInstance().getCurrentUser().userId);
    }

    /**
     * The screen is paused and stopped right after the click, before any reply is waited for. The
     * registration must still finish with RESULT_OK and set the user.
     */
    @Test
    public void aReplyThatComesWhileTheScreenIsStoppedStillEndsTheRegistration() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = controller.get();
        fill(register, "away@example.com", "secret99");
        register.findViewById(R.id.btnRegister).performClick();
        controller.pause().stop();
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("away@example.com", AccountManager.getInstance().getCurrentUser().username);
    }

    /**
     * The name differs only in case from the one the wrong-password test logs in with. It is
     * refused with the used-name error on the email field, and the screen stays open.
     */
    @Test
    public void aTakenNameGetsItsErrorOnTheField() throws Exception {
        RegisterActivity register = register("READER@example.com", "another1");
        assertFalse(register.isFinishing());
        assertEquals(register.getString(R.string.error_username_used), error(register, R.id.email));
    }

    /**
     * A guest login gives a name starting with "HG_", and registering then keeps the guest's
     * userId while replacing the name. The second half uses a hand-made guest with id 77 and an
     * unknown password. Registering from it must still succeed and give an id other than 77.
     */
    @Test
    public void aGuestIsUpgradedInPlaceOrRegisteredAnewWhenTheServerLostIt() throws Exception {
        LoginHandler guestLogin = new LoginHandler(null);
        guestLogin.loginAsGuest();
        waitFor(() -> AccountManager.getInstance().getCurrentUser() != null);
        UserInfo guest = AccountManager.getInstance().getCurrentUser();
        assertTrue(guest.username.startsWith("HG_"));
        RegisterActivity register = register("guest@example.com", "secret99");
        assertTrue(register.isFinishing());
        UserInfo upgraded = AccountManager.getInstance().getCurrentUser();
        assertEquals(guest.userId, upgraded.userId);
        assertEquals("guest@example.com", upgraded.username);

        UserInfo lost = new UserInfo();
        lost.userId = 77;
        lost.username = "HG_77";
        lost.password = "unknown";
        AccountManager.getInstance().setCurrentUser(lost);
        register = register("fresh@example.com", "secret99");
        assertTrue(register.isFinishing());
        assertEquals("fresh@example.com", AccountManager.getInstance().getCurrentUser().username);
        assertFalse(AccountManager.getInstance().getCurrentUser().userId == 77);
    }

    @Test
    public void aWrongPasswordGetsTheWrongPasswordToast() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        fill(login, "reader@example.com", "wrong-one");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.error_incorrect_password), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /**
     * Empty fields get the required error on both screens. "abc" gets the invalid-password error,
     * and an address without "@" gets the invalid-email error. The first click on the
     * show-password box removes the transformation method, and the second restores
     * PasswordTransformationMethod.
     */
    @Test
    public void emptyFieldsAShortPasswordAndAnEmailWithoutAtGetTheirErrors() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.btnLogin).performClick();
        String required = login.getString(R.string.error_field_required);
        assertEquals(required, error(login, R.id.email));
        assertEquals(required, error(login, R.id.password));

        RegisterActivity register = register("", "");
        assertEquals(required, error(register, R.id.email));
        assertEquals(required, error(register, R.id.password));
        register = register("no-at.example.com", "abc");
        assertEquals(register.getString(R.string.error_invalid_email), error(register, R.id.email));
        assertEquals(register.getString(R.string.error_invalid_password), error(register, R.id.password));

        register.findViewById(R.id.chxPasswd).performClick();
        assertNull(field(register, R.id.password).getTransformationMethod());
        register.findViewById(R.id.chxPasswd).performClick();
        assertTrue(field(register, R.id.password).getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * "reader" has no "@", yet it gets the required error and no toast, so no request is made. A
     * known address gets the sent toast. An unknown one gets the unknown toast, and the wait is on
     * the toast count because a latest toast already exists.
     */
    @Test
    public void forgetPasswordChecksTheEmailThenAsksTheServer() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        fill(login, "reader", "");
        login.onForgetPassword(null);
        assertEquals(login.getString(R.string.error_field_required), error(login, R.id.email));
        assertNull(ShadowToast.getLatestToast());

        fill(login, "reader@example.com", "");
        login.onForgetPassword(null);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.forget_password_sent), ShadowToast.getTextOfLatestToast());

        fill(login, "nobody@example.com", "");
        login.onForgetPassword(null);
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.forget_password_unknown), ShadowToast.getTextOfLatestToast());
    }
}
