/*
 * Closes the content screen's log-in tip through BaseContentActivity.closeLoginPopup each time it
 * runs; it keeps the activity whose tip it closes.
 */
package unnamed;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** Closes the log-in tip after its time. */
public class LoginTipDismiss implements Runnable {

    private final BaseContentActivity activity;

    public LoginTipDismiss(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseContentActivity.closeLoginPopup(activity);
    }
}
