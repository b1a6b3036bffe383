/*
 * Cancel button of the favourite folder rename dialog: calls the dialog's listener's onCancel if
 * one is set, and dismisses the dialog whether or not a listener exists.
 */
package unnamed;

import android.view.View;

import com.wellatro.news.ui.widgets.FavoriteFolderRenameDialog;

/** The rename dialog's cancel button. */
public class FavoriteRenameCancelListener implements View.OnClickListener {
    private final FavoriteFolderRenameDialog dialog;

    public FavoriteRenameCancelListener(FavoriteFolderRenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dismiss();
    }
}
