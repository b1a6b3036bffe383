package unnamed;

import android.view.View;

import com.wellatro.news.R;
import com.wellatro.news.test.TestLocalDNSActivity;

/** "Save" stores the mappings as listed and puts them in force. */
public class SaveMappingsClickListener implements View.OnClickListener {

    public SaveMappingsClickListener(TestLocalDNSActivity activity) {
    }

    @Override
    public void onClick(View v) {
        LocalDnsStore.getInstance().save();
        ToastUtil.show(R.string.test_dns_saved);
    }
}
