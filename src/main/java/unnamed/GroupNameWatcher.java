/*
 * After every edit, the dialog's right button is enabled or disabled; the other two TextWatcher
 * callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.wellatro.news.R;
import com.wellatro.news.ui.widgets.CreateChannelGroupDialog;

/** Enables the group dialog's confirm button only while a name is typed. */
public class GroupNameWatcher implements TextWatcher {
    private final CreateChannelGroupDialog dialog;

    public GroupNameWatcher(CreateChannelGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so a name of only spaces counts as empty: "  " gives length 0
        // and the button is disabled.
        dialog.findViewById(R.id.txv_right_btn).setEnabled(s.toString().trim().length() > 0);
    }
}
