package unnamed;

import android.widget.PopupWindow;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** The question popup has closed: its answer (yes, no, or ignore) is reported. */
public class PopupDismissListener implements PopupWindow.OnDismissListener {

    private final BaseContentActivity activity;

    public PopupDismissListener(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        EventTracker.track(activity, "answerQuestion", activity.questionId, activity.questionState);
        activity.questionPopup = null;
    }
}
