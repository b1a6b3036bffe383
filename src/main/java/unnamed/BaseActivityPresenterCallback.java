/*
 * Implements the empty ActivityPresenter.Callback for HipuBaseActivity and keeps a reference to
 * that screen.
 */
package unnamed;

import com.wellatro.news.ui.HipuBaseActivity;

/** HipuBaseActivity's side of its ActivityPresenter. */
public class BaseActivityPresenterCallback implements ActivityPresenter.Callback {
    private final HipuBaseActivity activity;

    public BaseActivityPresenterCallback(HipuBaseActivity activity) {
        this.activity = activity;
    }
}
