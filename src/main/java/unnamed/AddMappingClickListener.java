/*
 * Each click flips the DNS test screen's editMapVisible flag and shows or hides editMapLayout to
 * match.
 */
package unnamed;

import android.view.View;

import com.wellatro.news.test.TestLocalDNSActivity;

/** "Add mapping" shows the edit panel, or hides it again. */
public class AddMappingClickListener implements View.OnClickListener {

    private final TestLocalDNSActivity activity;

    public AddMappingClickListener(TestLocalDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag is flipped first so that the visibility set below follows its new value.
        activity.editMapVisible = !activity.editMapVisible;
        activity.editMapLayout.setVisibility(activity.editMapVisible ? View.VISIBLE : View.GONE);
    }
}
