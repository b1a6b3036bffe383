/*
 * Handles a click by telling the dialog's listener, if one is set, that the user declined, then
 * dismissing the dialog.
 */
package unnamed;

import android.view.View;

import com.wellatro.news.ui.widgets.CreateShortcutPromptDialog;

/** The shortcut prompt's no button. */
public class ShortcutCancelListener implements View.OnClickListener {
    private final CreateShortcutPromptDialog dialog;

    public ShortcutCancelListener(CreateShortcutPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ShortcutDismissListener sets listener to null on dismiss, so it is read before dismiss
        // is called.
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dismiss();
    }
}
