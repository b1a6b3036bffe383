package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.wellatro.news.test.TestLocalDNSActivity;

/** Once a source host is picked, the target host field takes the focus and shows its suggestions. */
public class FromHostItemClickListener implements AdapterView.OnItemClickListener {

    private final TestLocalDNSActivity activity;

    public FromHostItemClickListener(TestLocalDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.toIpInput.requestFocus();
        activity.toIpInput.showDropDown();
    }
}
