package unnamed;

import com.wellatro.news.ui.settings.RegisterActivity;

/**
 * The register screen's answer: success, or a guest that the server no longer knows (then a plain
 * registration is sent instead), or a failure for the screen to show.
 */
public class RegisterRequestListener implements RequestListener {

    private final RegisterActivity activity;

    public RegisterRequestListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        AccountRequest request = (AccountRequest) task;
        int code = request.getErrorCode();
        if (request instanceof GuestUpgradeRequest && code != 0 && code != 32 && code != ApiRequest.ERROR_NETWORK) {
            RegisterActivity.retryRegistration(activity);
            return;
        }
        RegisterActivity.setLoading(activity, false);
        RegisterActivity.getRegisterButton(activity).setEnabled(true);
        if (request.isSuccess()) {
            RegisterActivity.onRegisterSucceeded(activity, request);
        } else {
            RegisterActivity.onRegisterFailed(activity, request);
        }
    }
}
