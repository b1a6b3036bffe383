package unnamed;

import android.widget.Toast;

import com.wellatro.news.HipuApplication;

/** Short toasts on the application context. Toaster and ToastHelper are the same helper. */
public class ToastUtil {

    public static void show(int resId) {
        show(HipuApplication.getInstance().getString(resId));
    }

    public static void show(String text) {
        Toast.makeText(HipuApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    /** success tells a good outcome from a failed one; both show the text alike. */
    public static void show(String text, boolean success) {
        show(text);
    }
}
