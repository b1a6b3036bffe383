package unnamed;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** Closes the question popup when nobody has answered it in time. */
public class QuestionAutoDismiss implements Runnable {

    private final BaseContentActivity activity;

    public QuestionAutoDismiss(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.questionPopup != null && activity.questionPopup.isShowing()) {
            activity.questionPopup.dismiss();
        }
    }
}
