/*
 * Handles the two buttons of the dialog that home shows for a push. Both record a "pushDialog"
 * event with the choice, and read also opens NewsActivity for the pushed docid.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.ui.content.NewsActivity;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;
import com.wellatro.news.ui.widgets.SimpleDialog;

/** The push dialog: read opens the pushed article, ignore only closes. */
public class PushDialogListener implements SimpleDialog.SimpleListener {
    private final NavibarHomeActivity activity;
    /**
     * Only extra.docid is read, so extra must be set when read is tapped.
     */
    private final PushMessage push;

    public PushDialogListener(NavibarHomeActivity activity, PushMessage push) {
        this.activity = activity;
        this.push = push;
    }

    @Override
    public void onBtnLeftClick(Dialog dialog) {
        EventTracker.trackWithValue(HipuApplication.getInstance(), "pushDialog", "ignore");
    }

    @Override
    public void onBtnRightClick(Dialog dialog) {
        EventTracker.trackWithValue(HipuApplication.getInstance(), "pushDialog", "read");
        // A push with no docid still counts as read but opens nothing.
        if (!TextUtils.isEmpty(push.extra.docid)) {
            Intent intent = new Intent(activity, NewsActivity.class);
            intent.putExtra("docid", push.extra.docid);
            // Source type 4 here differs from the 10 that PushHelper puts on the intents it
            // builds, so the two routes carry different source types.
            intent.putExtra("source_type", 4);
            activity.startActivity(intent);
        }
    }
}
