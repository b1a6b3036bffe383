/*
 * Each toolbar button gets its own listener holding one action, which runs against the article
 * screen on a tap; the tapped view itself is not used.
 */
package unnamed;

import android.view.View;

import com.wellatro.slim.ui.content.BaseContentActivity;

/** A toolbar button of the article screen runs its action. */
public class ToolbarClickListener implements View.OnClickListener {

    private final BaseContentActivity activity;
    private final ActionType action;

    public ToolbarClickListener(BaseContentActivity activity, ActionType action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.perform(activity);
    }
}
