package unnamed;

import android.content.DialogInterface;

import com.wellatro.news.ui.widgets.CreateShortcutPromptDialog;

/** Drops the shortcut prompt's listener once the dialog is gone, so no late click reaches it. */
public class ShortcutDismissListener implements DialogInterface.OnDismissListener {
    private final CreateShortcutPromptDialog.Builder builder;

    public ShortcutDismissListener(CreateShortcutPromptDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((CreateShortcutPromptDialog) dialog).listener = null;
    }
}
