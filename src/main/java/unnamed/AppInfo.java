/*
 * Reads the app's own package data: getVersionName gives the manifest's versionName, and
 * getChannel gives the UMENG_CHANNEL meta-data string.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.wellatro.news.HipuApplication;

/** The app's version and its distribution channel (the manifest's UMENG_CHANNEL meta-data). */
public class AppInfo {

    public static String getVersionName() {
        HipuApplication app = HipuApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null rather than throwing if the package is not found.
            return null;
        }
    }

    public static String getChannel() {
        HipuApplication app = HipuApplication.getInstance();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Null when the manifest has no meta-data at all. getString also gives null when the
            // key is missing or holds no string.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
