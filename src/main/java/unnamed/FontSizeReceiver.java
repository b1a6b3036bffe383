package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** The reader's font size has changed: the article screen shows its text in the new size. */
public class FontSizeReceiver extends BroadcastReceiver {

    private final BaseContentActivity activity;

    public FontSizeReceiver(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onFontSizeChanged();
    }
}
