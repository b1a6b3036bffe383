package unnamed;

import android.app.Activity;
import android.os.Bundle;

/** Holds a screen of the two bases, the state it was re-created from (null on a fresh start) and its callback. */
public class ActivityPresenter {

    /** The screen's side of the presenter; each base hands in its own. */
    public interface Callback {
    }

    private final Activity activity;
    private final Bundle savedState;
    private Callback callback;

    public ActivityPresenter(Activity activity, Bundle savedState) {
        this.activity = activity;
        this.savedState = savedState;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
