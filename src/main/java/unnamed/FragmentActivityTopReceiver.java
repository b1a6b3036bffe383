/*
 * The base receiver is given this activity's handleTopBroadcast as a method reference bound to
 * that one activity.
 */
package unnamed;

import com.wellatro.news.ui.HipuBaseFragmentActivity;

/** The top-UI receiver of a HipuBaseFragmentActivity. */
public class FragmentActivityTopReceiver extends BaseActivityTopReceiver {

    public FragmentActivityTopReceiver(HipuBaseFragmentActivity activity) {
        super(activity::handleTopBroadcast);
    }
}
