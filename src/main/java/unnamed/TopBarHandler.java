/*
 * Bound to the main looper so the top bar changes on the UI thread; whoever posts message 1
 * decides when the bar hides.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.wellatro.news.ui.content.VideoPlayActivity;

/** Hides VideoPlayActivity's top bar when its delayed message 1 comes. */
public class TopBarHandler extends Handler {

    private final VideoPlayActivity activity;

    public TopBarHandler(VideoPlayActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 1) {
            VideoPlayActivity.getTopBar(activity).setVisibility(View.GONE);
        }
    }
}
