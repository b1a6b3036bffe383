/*
 * Turns the keyboard's Done action, or an action id of IME_NULL, into one run of the send action,
 * which by default is the login screen's attemptLogin.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.wellatro.news.ui.settings.LoginActivity;

/** The keyboard's Done on the password field sends the form, as the button does. */
public class LoginEditorActionListener implements TextView.OnEditorActionListener {

    private final Runnable send;

    public LoginEditorActionListener(LoginActivity activity) {
        this(activity::attemptLogin);
    }

    LoginEditorActionListener(Runnable send) {
        this.send = send;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning true marks the action as handled; any other action id returns false and is
        // left to the field.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            send.run();
            return true;
        }
        return false;
    }
}
