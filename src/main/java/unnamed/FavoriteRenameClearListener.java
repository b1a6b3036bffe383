/*
 * Empties the rename dialog's nameInput and hides clearView at once, since an empty field leaves
 * nothing for that button to clear.
 */
package unnamed;

import android.view.View;

import com.wellatro.news.ui.widgets.FavoriteFolderRenameDialog;

/** Empties the rename dialog's name field. */
public class FavoriteRenameClearListener implements View.OnClickListener {
    private final FavoriteFolderRenameDialog dialog;
    private final View clearView;

    public FavoriteRenameClearListener(FavoriteFolderRenameDialog dialog, View clearView) {
        this.dialog = dialog;
        this.clearView = clearView;
    }

    @Override
    public void onClick(View v) {
        dialog.nameInput.setText("");
        clearView.setVisibility(View.GONE);
    }
}
