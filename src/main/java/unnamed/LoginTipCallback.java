package unnamed;

import com.wellatro.news.ui.navibar.NavibarHomeActivity;
import com.wellatro.news.ui.settings.LoginActivity;
import com.wellatro.news.ui.widgets.XiaomiLoginTipDialog;

/** The login tip: log in opens the login screen, and home follows the account that signs in. */
public class LoginTipCallback implements XiaomiLoginTipDialog.Listener {
    private final NavibarHomeActivity activity;

    public LoginTipCallback(NavibarHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin(String accountName) {
        AccountObserver.addListener(activity.accountListener);
        LoginActivity.launch(activity, "xiaomiLoginTip", true);
    }

    @Override
    public void onCancel() {
        LoginState.getInstance().setTipShown(false);
    }
}
