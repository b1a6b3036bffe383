/*
 * Sets the question's answer to "no" and closes the popup, whose dismiss listener reports whatever
 * questionState holds.
 */
package unnamed;

import android.view.View;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** The question popup's close button: the answer is no. */
public class QuestionCloseListener implements View.OnClickListener {

    private final BaseContentActivity activity;

    public QuestionCloseListener(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Must come before dismiss, which runs the dismiss listener that reads this value.
        activity.questionState = "no";
        activity.questionPopup.dismiss();
    }
}
