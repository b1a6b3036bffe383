/*
 * Checks the typed text against the test menu password on the dialog's button. A match appends the
 * hidden entry keys to the menu's title list and refreshes its adapter. A miss shows a toast and
 * leaves the menu as it was.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.wellatro.news.R;
import com.wellatro.news.test.MainTestActivity;

import java.util.Iterator;
import java.util.List;

/** The test menu's password prompt: the right password shows the entries after the secret page. */
public class PasswordConfirmListener implements DialogInterface.OnClickListener {

    private final MainTestActivity activity;
    private final EditText input;

    public PasswordConfirmListener(MainTestActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Exact, case-sensitive comparison with the string resource.
        if (!input.getText().toString().equals(activity.getString(R.string.test_menu_password))) {
            ToastUtil.show(R.string.test_password_wrong);
            return;
        }
        List<String> titles = MainTestActivity.getMenuTitles(activity);
        for (Iterator<String> keys = MainTestActivity.getKeyIterator(activity); keys.hasNext(); ) {
            titles.add(keys.next());
        }
        // The titles list is changed in place, so the adapter must be told before the list shows
        // the new rows.
        MainTestActivity.getListAdapter(activity).notifyDataSetChanged();
    }
}
