/*
 * Handles a click by telling the dialog's listener, if one is set, that the user accepted, then
 * dismissing the dialog.
 */
package unnamed;

import android.view.View;

import com.wellatro.news.ui.widgets.CreateShortcutPromptDialog;

/** The shortcut prompt's yes button. */
public class ShortcutConfirmListener implements View.OnClickListener {
    private final CreateShortcutPromptDialog dialog;

    public ShortcutConfirmListener(CreateShortcutPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // onConfirm must run before dismiss, because ShortcutDismissListener clears
        // dialog.listener on dismiss.
        if (dialog.listener != null) {
            dialog.listener.onConfirm();
        }
        dialog.dismiss();
    }
}
