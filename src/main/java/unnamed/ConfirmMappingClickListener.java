/*
 * Builds a LocalDnsStore.Mapping from the test DNS screen's edit fields, adds it to the activity's
 * mapAdapter and hides the edit panel; the activity's input fields are read directly, so they must
 * exist before a click.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.wellatro.news.R;
import com.wellatro.news.test.TestLocalDNSActivity;

/** Adds the mapping typed into the edit panel to the list, and closes the panel. */
public class ConfirmMappingClickListener implements View.OnClickListener {

    private final TestLocalDNSActivity activity;

    public ConfirmMappingClickListener(TestLocalDNSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LocalDnsStore.Mapping mapping = new LocalDnsStore.Mapping();
        mapping.fromHost = text(activity.fromIpInput);
        mapping.toHost = text(activity.toIpInput);
        // Both hosts are required: without either one, nothing is added and the panel stays open.
        if (mapping.fromHost.isEmpty() || mapping.toHost.isEmpty()) {
            ToastUtil.show(R.string.test_dns_host_missing);
            return;
        }
        mapping.fromProtocol = text(activity.fromProtocolInput);
        mapping.fromPort = port(activity.fromPortInput);
        mapping.toProtocol = text(activity.toProtocolInput);
        mapping.toPort = port(activity.toPortInput);
        String minutes = text(activity.toExpiredInput);
        // The expiry is now plus the typed minutes, e.g. 5 gives now + 300000 ms; an empty field
        // stores 0.
        mapping.expiresAt = minutes.isEmpty() ? 0 : System.currentTimeMillis() + Long.parseLong(minutes) * 60000;
        activity.mapAdapter.add(mapping);
        activity.editMapVisible = false;
        activity.editMapLayout.setVisibility(View.GONE);
    }

    private static String text(EditText input) {
        return input.getText().toString().trim();
    }

    private static int port(EditText input) {
        // An empty field gives -1; otherwise the trimmed text is parsed as the port number.
        return text(input).isEmpty() ? -1 : Integer.parseInt(text(input));
    }
}
