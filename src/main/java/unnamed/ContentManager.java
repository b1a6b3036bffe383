package unnamed;

import com.wellatro.news.HipuApplication;

import java.io.File;

/** The content cached for the signed-in account (lists, articles, pictures under the cache folder). */
public class ContentManager {

    private static final ContentManager INSTANCE = new ContentManager();

    public static ContentManager getInstance() {
        return INSTANCE;
    }

    /** Deletes the cached content, so nothing of the last account shows. */
    public void clear() {
        delete(HipuApplication.getInstance().getCacheDir(), false);
    }

    /** Marks the content for loading anew: the next content load skips any cache. */
    public void refresh() {
        PreferenceHelper.putBoolean("content_refresh_pending", true);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }
}
