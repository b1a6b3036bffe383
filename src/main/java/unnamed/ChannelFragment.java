/*
 * Builds a tab row from the group's stored or freshly loaded channels and, when a channel is
 * selected, replaces the content area with a new news-list page for it. groupId and channelId may
 * be set before the views exist; onCreateView then applies them through loadChannels, and after
 * that setGroupId and setChannel act at once. A channel load that finishes late first checks that
 * the views still exist and the group is unchanged.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.news.R;
import com.wellatro.news.ui.navibar.HomeBottomTabView;
import com.wellatro.news.ui.widgets.video.FloatVideoView;
import com.wellatro.slim.ui.widgets.NewsListView;

import java.util.List;

/**
 * One channel group on the home screen: a tab for each of the group's channels and the selected
 * channel's news below them. The subclasses lay the tabs out differently.
 */
public abstract class ChannelFragment extends Fragment implements View.OnClickListener {
    /** Asks for the group's first channel. */
    public static final String FIRST_CHANNEL = "-999";

    /** The hosting activity. */
    public interface Callback {
        void showBottomBar(boolean show);

        View getBottomBar();
    }

    public boolean goToStart;
    private String groupId;
    private String channelId = FIRST_CHANNEL;
    private List<Channel> channels;
    private LinearLayout tabs;
    private FrameLayout content;
    private NewsListView newsList;
    private FloatVideoView floatVideo;

    /**
     * The layout must contain channel_tabs, channel_content and float_video_view, which
     * onCreateView looks up.
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        tabs = (LinearLayout) view.findViewById(R.id.channel_tabs);
        content = (FrameLayout) view.findViewById(R.id.channel_content);
        // The list video lies over the channel's news; full screen hides the tab bar too.
        floatVideo = (FloatVideoView) view.findViewById(R.id.float_video_view);
        VideoManager.getInstance().attachFloatVideoView(floatVideo);
        // When the tab row sits inside a FrameLayout, that wrapper is the bar the video manager
        // gets, so views beside the tabs go with it.
        VideoManager.getInstance().attachTopBar(tabs.getParent() instanceof FrameLayout ? (View) tabs.getParent() : tabs);
        loadChannels();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (newsList != null) {
            ListStatusListener.onReturn(newsList);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabs = null;
        content = null;
        // With the views nulled, the checks in setGroupId, setChannel and the load callback skip
        // their work once the view is gone.
        newsList = null;
    }

    /** The group's from-id is the application's (currentGroupFromId), which home keeps. */
    public void setGroup(String groupId, String groupFromId) {
        setGroupId(groupId);
    }

    /** Shows another group's channels. */
    public void setGroupId(String groupId) {
        boolean changed = !TextUtils.equals(groupId, this.groupId);
        this.groupId = groupId;
        // Before onCreateView the new id is only stored; the first loadChannels uses it.
        if (changed && tabs != null) {
            loadChannels();
        }
    }

    /** Selects the channel; null, "-999" or an id the group lacks select its first channel. */
    public void setChannel(String channelId) {
        // Stored even when it cannot be shown yet, so showTabs selects it once the channels
        // arrive.
        this.channelId = channelId;
        if (tabs != null && channels != null) {
            showChannel();
        }
    }

    public String getCurrentChannelId() {
        return channelId;
    }

    public boolean isSameGroup(ChannelItem item) {
        return item != null && TextUtils.equals(item.id, groupId);
    }

    public void forward(ForwardRequest request) {
        setChannel(request.channelId);
    }

    /** Shows the channel and runs done once its news are asked for. */
    public void requestData(String channelId, int direction, int count, int offset, int paginationType, Runnable done) {
        setChannel(channelId);
        // done runs right after the page is built, not after its news arrive, and it must not be
        // null.
        done.run();
    }

    @Override
    public void onClick(View v) {
        setChannel(((Channel) v.getTag()).id);
    }

    /** Uses the stored channels, unless there are none or the channel-list flag asks to load them. */
    private void loadChannels() {
        // Captures the group being loaded, so that a late answer for a group the user has since
        // left is dropped.
        final String loading = groupId;
        channels = ChannelManager.getInstance().getChannels(groupId);
        // The channel-list update flag forces a network load even when stored channels exist.
        if (channels != null && !AppConfig.getInstance().isChannelListUpdate()) {
            showTabs();
            return;
        }
        tabs.removeAllViews();
        showPlace(getString(R.string.channel_loading));
        ChannelManager.getInstance().loadChannels(groupId, () -> {
            if (tabs != null && TextUtils.equals(loading, groupId)) {
                // The manager also calls back after a failed load; getChannels then gives null, so
                // no tabs appear and the loading text stays.
                channels = ChannelManager.getInstance().getChannels(groupId);
                showTabs();
            }
        });
    }

    private void showTabs() {
        tabs.removeAllViews();
        for (int i = 0; channels != null && i < channels.size(); i++) {
            TextView tab = HomeBottomTabView.newTab(tabs, channels.get(i).name);
            tab.setTag(channels.get(i));
            tab.setOnClickListener(this);
        }
        if (channels != null) {
            showChannel();
        }
    }

    private void showChannel() {
        // Starts with the first channel and keeps the last one whose id matches, so FIRST_CHANNEL,
        // null or an unknown id select the first; an empty list returns and leaves the content as
        // it was.
        Channel shown = channels.isEmpty() ? null : channels.get(0);
        for (Channel channel : channels) {
            if (channel.id.equals(channelId)) {
                shown = channel;
            }
        }
        if (shown == null) {
            return;
        }
        // Replaces FIRST_CHANNEL with the real id, so getCurrentChannelId reports the channel
        // being shown.
        channelId = shown.id;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Each tag holds the Channel object set in showTabs, so an identity comparison marks
            // exactly the tab shown.
            tabs.getChildAt(i).setSelected(tabs.getChildAt(i).getTag() == shown);
        }
        content.removeAllViews();
        View page = LayoutInflater.from(getActivity()).inflate(R.layout.news_list_page, content, false);
        content.addView(page);
        // Every selection inflates a fresh page, even for the channel already shown, and the float
        // video is reset and bound to the new list.
        newsList = ListStatusListener.attach(page, 0, shown.id, shown.name);
        floatVideo.resetVideoView();
        floatVideo.bindListView(newsList);
        if (getActivity() instanceof Callback) {
            ((Callback) getActivity()).showBottomBar(true);
        }
    }

    private void showPlace(String text) {
        content.removeAllViews();
        TextView place = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.channel_news_place, content, false);
        place.setText(text);
        content.addView(place);
    }
}
