package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wellatro.news.HipuApplication;

/** The state of the phone's network connection. */
public class NetworkUtil {

    /** The connected network's type in lower case ("wifi", "mobile"), or "none" when not connected. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName().toLowerCase();
    }

    public static boolean isConnected() {
        return !"none".equals(getNetworkType(HipuApplication.getInstance()));
    }
}
