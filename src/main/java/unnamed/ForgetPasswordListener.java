/*
 * Once the reset request finishes, the login screen's loading state is turned off and one of three
 * toasts is shown: sent on success, a generic failure on a network error, and an unknown-result
 * message for any other error code.
 */
package unnamed;

import com.wellatro.news.R;
import com.wellatro.news.ui.settings.LoginActivity;

/** Tells the user whether the password reset mail went out. */
public class ForgetPasswordListener implements RequestListener {

    private final LoginActivity activity;

    public ForgetPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        LoginActivity.setLoading(activity, false);
        ApiRequest request = (ApiRequest) task;
        if (request.isSuccess()) {
            ToastUtil.show(R.string.forget_password_sent, true);
        } else if (request.getErrorCode() == ApiRequest.ERROR_NETWORK) {
            ToastUtil.show(R.string.operation_fail, false);
        } else {
            ToastUtil.show(R.string.forget_password_unknown, false);
        }
    }
}
