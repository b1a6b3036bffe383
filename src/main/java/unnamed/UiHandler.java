package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** The article screen's messages: 1000, night mode has changed, so the screen is made again in the new theme. */
public class UiHandler extends Handler {

    private final BaseContentActivity activity;

    public UiHandler(BaseContentActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000 && !activity.isFinishing()) {
            activity.recreate();
        }
    }
}
