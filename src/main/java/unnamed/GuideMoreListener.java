/*
 * Builds a SET_TO_GROUP intent aimed explicitly at the home activity from the floating video's
 * group or channel. It then resets the video view and starts the intent from the view's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.wellatro.news.ui.widgets.video.FloatVideoView;

/** "More videos" on the guide at a video's end: home switches to the video group or channel. */
public class GuideMoreListener implements View.OnClickListener {

    private final FloatVideoView view;

    public GuideMoreListener(FloatVideoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ChannelGroup group = FloatVideoView.getVideoGroup(view);
        Channel channel = FloatVideoView.getVideoChannel(view);
        Intent intent = new Intent("com.wellatro.action.SET_TO_GROUP");
        intent.setClassName("com.wellatro.slim", "com.wellatro.news.ui.navibar.NavibarHomeActivity");
        if (group != null) {
            intent.putExtra("group_id", group.groupId);
        } else {
            // With no group, the fixed id g114 is sent with the channel's id, or with a null
            // channel id when the channel is unknown too.
            intent.putExtra("group_id", "g114");
            intent.putExtra("channelid", channel == null ? null : channel.id);
        }
        view.resetVideoView();
        view.getContext().startActivity(intent);
    }
}
