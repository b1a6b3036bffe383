package unnamed;

import android.view.View;

import com.wellatro.news.R;
import com.wellatro.news.ui.widgets.BigPicPromptDialog;

/** The big-picture prompt's buttons: close dismisses, open and see hand the dialog to its listener first. */
public class BigPicClickListener implements View.OnClickListener {
    private final BigPicPromptDialog dialog;

    public BigPicClickListener(BigPicPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BigPicPromptDialog.Listener listener = BigPicPromptDialog.getListener(dialog);
        if (v.getId() != R.id.close && listener != null) {
            listener.onShow(dialog);
        }
        dialog.dismiss();
    }
}
