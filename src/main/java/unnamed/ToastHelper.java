package unnamed;

import android.content.Context;

/** ToastUtil under the name the article screen uses. */
public class ToastHelper extends ToastUtil {

    public static void show(Context context, int resId) {
        show(resId);
    }
}
