package unnamed;

import android.widget.Toast;

import com.wellatro.news.HipuApplication;

/** Short toasts on the application context. Toaster and ToastHelper are the same helper. */
public class ToastUtil {

    public static void show(int resId) {
        show(resId, false);
    }

    public static void show(String text) {
        show(text, false);
    }

    /** longer: whether the toast stays up for the long duration. */
    public static void show(int resId, boolean longer) {
        show(HipuApplication.getInstance().getString(resId), longer);
    }

    public static void show(String text, boolean longer) {
        Toast.makeText(HipuApplication.getInstance(), text, longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
