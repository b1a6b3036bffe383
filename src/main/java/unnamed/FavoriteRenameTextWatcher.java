/*
 * Watches the rename field and toggles clearView after each edit; only afterTextChanged acts, and
 * the other two callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.wellatro.news.ui.widgets.FavoriteFolderRenameDialog;

/** Shows the clear button while the rename field holds text. */
public class FavoriteRenameTextWatcher implements TextWatcher {
    private final FavoriteFolderRenameDialog dialog;
    private final View clearView;

    public FavoriteRenameTextWatcher(FavoriteFolderRenameDialog dialog, View clearView) {
        this.dialog = dialog;
        this.clearView = clearView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text, even spaces alone, shows the clear view; empty text hides it, e.g.
        // when the field is set to "".
        clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
