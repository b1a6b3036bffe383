package unnamed;

import android.content.Context;

/**
 * Signs the device into an account: sends the account request, keeps the account as the device's
 * account on success, and tells its listener the answer's code (0 = signed in).
 */
public class LoginHandler implements RequestListener {

    public interface OnLoginListener {
        void onLoginResult(int errorCode);
    }

    private OnLoginListener listener;
    private AccountRequest request;

    public LoginHandler(Context context) {
    }

    public void setListener(OnLoginListener listener) {
        this.listener = listener;
    }

    /** The code of the last answer; ApiRequest.ERROR_NETWORK before one has come. */
    public int getErrorCode() {
        return request == null ? ApiRequest.ERROR_NETWORK : request.getErrorCode();
    }

    /** Signs in as a new guest account ("HG_" name), which RegisterActivity can later upgrade. */
    public void loginAsGuest() {
        send(new AccountRequest("user/create-guest", this));
    }

    protected void send(AccountRequest request) {
        this.request = request;
        request.dispatch();
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        UserInfo user = request.getUser();
        if (user != null) {
            user.commit();
            AccountManager.getInstance().setCurrentUser(user);
            AccountBinder.bind(user.userId);
        }
        if (listener != null) {
            listener.onLoginResult(request.getErrorCode());
        }
    }
}
