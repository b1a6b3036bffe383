package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.wellatro.news.test.MainTestActivity;

import java.util.List;
import java.util.Map;

/**
 * A tap on a test menu entry: the secret page asks for the password while entries are hidden
 * behind it, "log" switches the log level, "openDoc" shows the documentation, and every other key
 * opens its screen.
 */
public class TestMenuClickListener implements AdapterView.OnItemClickListener {

    private final MainTestActivity activity;

    public TestMenuClickListener(MainTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<String> titles = MainTestActivity.getMenuTitles(activity);
        Map<String, String> items = MainTestActivity.getMenuItems();
        String title = titles.get(position);
        String key = items.get(title);
        if (key.equals(MainTestActivity.class.getName()) && MainTestActivity.getKeyIterator(activity).hasNext()) {
            MainTestActivity.promptPassword(activity);
        } else if (key.equals("log")) {
            boolean verbose = LogUtil.getLogLevel() != Log.VERBOSE;
            LogUtil.setLogLevel(verbose ? Log.VERBOSE : Log.DEBUG);
            String label = verbose ? "Log Level VERBOSE (switch to DEBUG)" : "Log Level DEBUG (switch to VERBOSE)";
            items.remove(title);
            items.put(label, key);
            titles.set(position, label);
            MainTestActivity.getListAdapter(activity).notifyDataSetChanged();
        } else if (key.equals("openDoc")) {
            MainTestActivity.getHelper(activity).openDoc();
        } else {
            MainTestActivity.getHelper(activity).open(key);
        }
    }
}
