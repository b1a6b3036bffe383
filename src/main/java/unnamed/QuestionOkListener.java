/*
 * Records the answer "yes" on the activity and closes the question popup, whose dismiss listener
 * then reports it.
 */
package unnamed;

import android.view.View;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** The question popup's OK button: the answer is yes. */
public class QuestionOkListener implements View.OnClickListener {

    private final BaseContentActivity activity;

    public QuestionOkListener(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set before dismiss, because PopupWindow runs the dismiss listener inside that call and
        // it reads this value.
        activity.questionState = "yes";
        activity.questionPopup.dismiss();
    }
}
