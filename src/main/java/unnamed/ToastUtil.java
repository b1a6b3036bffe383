package unnamed;

import android.widget.Toast;

import com.wellatro.news.HipuApplication;

/** Short toasts on the application context. Toaster and ToastHelper are the same helper. */
public class ToastUtil {

    public static void show(int resId) {
        show(HipuApplication.getInstance().getString(resId));
    }

    public static void show(String text) {
        show(text, false);
    }

    public static void show(int resId, boolean longDuration) {
        show(HipuApplication.getInstance().getString(resId), longDuration);
    }

    public static void show(String text, boolean longDuration) {
        Toast.makeText(HipuApplication.getInstance(), text,
                longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
