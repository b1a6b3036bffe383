package unnamed;

import android.content.Intent;
import android.view.View;

import com.wellatro.news.ui.settings.LoginActivity;
import com.wellatro.slim.ui.content.BaseContentActivity;

/**
 * A tap on the log-in tip after a guest's like opens the log-in screen in its comment form, which
 * keeps the article open; its result (1001) likes the article for the account.
 */
public class LoginTipClick implements View.OnClickListener {

    private final BaseContentActivity activity;

    public LoginTipClick(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseContentActivity.closeLoginPopup(activity);
        activity.startActivityForResult(new Intent(activity, LoginActivity.class).putExtra("from", "comment"), 1001);
    }
}
