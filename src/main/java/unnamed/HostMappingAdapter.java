package unnamed;

import android.widget.ArrayAdapter;

import com.wellatro.news.test.TestLocalDNSActivity;

import java.util.List;

/** The local DNS screen's rows: one host mapping each, on the store's own list. */
public class HostMappingAdapter extends ArrayAdapter<LocalDnsStore.Mapping> {

    public HostMappingAdapter(TestLocalDNSActivity activity, List<LocalDnsStore.Mapping> mappings) {
        super(activity, android.R.layout.simple_list_item_1, mappings);
    }
}
