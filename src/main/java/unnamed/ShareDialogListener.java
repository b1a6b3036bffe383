package unnamed;

import android.app.Dialog;

import com.wellatro.news.ui.widgets.SimpleDialog;
import com.wellatro.slim.ui.content.BaseContentActivity;

/** The offer to share liked articles to Weibo: yes shares this one now and the later ones too; no remembers the no. */
public class ShareDialogListener implements SimpleDialog.SimpleListener {

    private final BaseContentActivity activity;

    public ShareDialogListener(BaseContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnLeftClick(Dialog dialog) {
        Prefs.putBoolean("favorite_share", false);
    }

    @Override
    public void onBtnRightClick(Dialog dialog) {
        Prefs.putBoolean("favorite_share", true);
        BaseContentActivity.startFavoriteShare(activity);
    }
}
