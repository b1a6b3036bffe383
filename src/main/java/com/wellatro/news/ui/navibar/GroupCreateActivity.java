/*
 * Lets the user name a new channel group and asks the server to create it, with one channel
 * already in it if one was passed. launch passes that channel's id as the "channelid" extra, and
 * the create button sends the trimmed name and that id to "group/create-group". On success the
 * store's groups are reloaded, a toast names the group, and the new "group_id" goes back as the
 * result before the screen closes. On failure the server's error message is shown and the screen
 * stays open.
 */
package com.wellatro.news.ui.navibar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.wellatro.news.R;
import com.wellatro.news.report.protoc.Page;
import com.wellatro.news.ui.HipuBaseActivity;

import unnamed.ApiRequest;
import unnamed.ChannelInfo;
import unnamed.ChannelManager;
import unnamed.ToastUtil;

/** Makes a new channel group with the name given, holding the channel given, if any. */
public class GroupCreateActivity extends HipuBaseActivity {

    public static void launch(Activity activity, ChannelInfo channel) {
        Intent intent = new Intent(activity, GroupCreateActivity.class);
        // With no channel the extra is left out, so the request later sends only the name.
        if (channel != null) {
            intent.putExtra("channelid", channel.id);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = Page.PageCreateGroup;
        setContentView(R.layout.group_create);
        final EditText name = (EditText) findViewById(R.id.group_name);
        findViewById(R.id.create).setOnClickListener(v -> {
            ApiRequest request = new ApiRequest("group/create-group", task -> {
                ApiRequest answer = (ApiRequest) task;
                if (answer.isSuccess()) {
                    // Reloading brings the new group into the store's group list, which the home
                    // bar builds its tabs from.
                    ChannelManager.getInstance().loadGroups();
                    ToastUtil.show(getString(R.string.group_created, name.getText()));
                    setResult(RESULT_OK, new Intent().putExtra("groupid", answer.getResponse().optString("group_id")));
                    finish();
                } else {
                    ToastUtil.show(answer.getErrorMessage());
                }
            });
            // The name is trimmed before it is sent, and no local check is made on it.
            request.addParam("name", name.getText().toString().trim());
            // The channel id is read from the launching intent at click time, so every create on
            // this screen adds the same channel.
            if (getIntent().hasExtra("channelid")) {
                request.addParam("channel_id", getIntent().getStringExtra("channelid"));
            }
            request.dispatch();
        });
    }
}
