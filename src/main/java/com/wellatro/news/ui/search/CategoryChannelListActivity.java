/*
 * Shows the channels returned by the "channel/explore" request as a plain list of names, and opens
 * a channel's content list on tap. channels and the adapter's names are filled in the same order,
 * so a tapped position indexes the channel behind it. Until the answer arrives the list has no
 * adapter and shows nothing, and a failed request or a missing "channels" array leaves it empty.
 */
package com.wellatro.news.ui.search;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellatro.news.report.protoc.Page;
import com.wellatro.news.ui.HipuBaseActivity;
import com.wellatro.news.ui.lists.ContentListActivity;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.ChannelInfo;

/** Explore: the channels the server recommends; a tap opens one. */
public class CategoryChannelListActivity extends HipuBaseActivity {
    private final List<ChannelInfo> channels = new ArrayList<ChannelInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = Page.PageCategoryChannelList;
        final ListView list = new ListView(this);
        setContentView(list);
        // The position is used directly as an index into channels, which holds because names
        // mirrors channels one to one.
        list.setOnItemClickListener((parent, view, position, id) ->
                ContentListActivity.launch(this, channels.get(position), Page.PageCategoryChannelList, true));
        new ApiRequest("channel/explore", task -> {
            ApiRequest request = (ApiRequest) task;
            JSONArray found = request.isSuccess() ? request.getResponse().optJSONArray("channels") : null;
            List<String> names = new ArrayList<String>();
            for (int i = 0; found != null && i < found.length(); i++) {
                channels.add(ChannelInfo.fromJson(found.optJSONObject(i)));
                // channels.get(i) is the entry just added only because channels starts empty and
                // onCreate makes a single request.
                names.add(channels.get(i).name);
            }
            list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        }).dispatch();
    }
}
