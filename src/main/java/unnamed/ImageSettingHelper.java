package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

/** The image setting: whether the news lists show pictures. The top-UI broadcast asks for it. */
public class ImageSettingHelper {

    /** Offers "show images" and "no images"; the choice becomes the app's imageMode (1 or 0) and is kept. */
    public static void show(Activity activity) {
        int checked = HipuApplication.getInstance().imageMode == 0 ? 1 : 0;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.image_setting_title)
                .setSingleChoiceItems(R.array.image_setting_modes, checked, (dialog, which) -> {
                    int mode = which == 0 ? 1 : 0;
                    HipuApplication.getInstance().imageMode = mode;
                    PreferenceHelper.put("image_mode", mode);
                    dialog.dismiss();
                })
                .show();
    }
}
