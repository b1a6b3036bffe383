/*
 * Checks the rename dialog's name with validateName before confirming: an EMPTY or Substandard
 * result shows its toast and keeps the dialog open, and any other result calls the listener's
 * onConfirm if set, then dismisses.
 */
package unnamed;

import android.view.View;

import com.wellatro.news.R;
import com.wellatro.news.ui.widgets.FavoriteFolderRenameDialog;

/** The rename dialog's confirm button: a valid name goes to the listener, otherwise the reason shows. */
public class FavoriteRenameConfirmListener implements View.OnClickListener {
    private final FavoriteFolderRenameDialog dialog;

    public FavoriteRenameConfirmListener(FavoriteFolderRenameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (dialog.validateName()) {
            case EMPTY:
                ToastUtil.show(R.string.favorite_folder_name_empty);
                return;
            case Substandard:
                ToastUtil.show(R.string.favorite_folder_name_invalid);
                return;
            // Every result other than EMPTY and Substandard counts as a valid name.
            default:
                if (dialog.listener != null) {
                    dialog.listener.onConfirm();
                }
                dialog.dismiss();
        }
    }
}
