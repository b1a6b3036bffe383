/*
 * Keeps the activity it was built for; it declares no callback methods of its own.
 */
package unnamed;

import com.wellatro.news.ui.HipuBaseFragmentActivity;

/** HipuBaseFragmentActivity's side of its ActivityPresenter. */
public class FragmentActivityPresenterCallback implements ActivityPresenter.Callback {
    private final HipuBaseFragmentActivity activity;

    public FragmentActivityPresenterCallback(HipuBaseFragmentActivity activity) {
        this.activity = activity;
    }
}
