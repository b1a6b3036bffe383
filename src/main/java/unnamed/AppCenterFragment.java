/*
 * Shows the names of ChannelManager's groups in a ListView. A tap looks up the group at the same
 * position and asks the host activity's bottom bar to select it. refresh rebuilds the adapter from
 * the current groups and does nothing until onCreateView has created the list.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellatro.news.R;
import com.wellatro.news.ui.navibar.HomeBottomTabView;

import java.util.ArrayList;
import java.util.List;

/** The app center: every channel group of the store; a tap shows that group as its home-bar tab would. */
public class AppCenterFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_center_fragment, container, false);
        list = (ListView) view.findViewById(R.id.app_center_list);
        list.setOnItemClickListener(this);
        refresh();
        return view;
    }

    /** Lists the store's groups again. */
    public void refresh() {
        if (list == null) {
            return;
        }
        List<String> names = new ArrayList<String>();
        for (ChannelItem group : ChannelManager.getInstance().getGroups()) {
            names.add(group.name);
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The host must implement ChannelFragment.Callback, and its bottom bar must be a
        // HomeBottomTabView, or these casts throw. The groups are read again here, so the position
        // finds the tapped group only if they are unchanged since the last refresh.
        View bar = ((ChannelFragment.Callback) getActivity()).getBottomBar();
        ((HomeBottomTabView) bar).selectGroup(ChannelManager.getInstance().getGroups().get(position));
    }
}
