/*
 * Forwards a dialog's dismissal to the listener that BigPicPromptDialog keeps for that dialog, and
 * does nothing when there is no listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

import com.wellatro.news.ui.widgets.BigPicPromptDialog;

/** Tells the big-picture prompt's listener that the dialog went away. */
public class BigPicDismissListener implements DialogInterface.OnDismissListener {
    private final BigPicPromptDialog.Builder builder;

    public BigPicDismissListener(BigPicPromptDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The cast requires that this listener be set only on a BigPicPromptDialog; any other
        // dialog throws ClassCastException here.
        BigPicPromptDialog.Listener listener = BigPicPromptDialog.getListener((BigPicPromptDialog) dialog);
        if (listener != null) {
            listener.onDismiss((Dialog) dialog);
        }
    }
}
