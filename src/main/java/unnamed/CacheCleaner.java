package unnamed;

import com.wellatro.news.HipuApplication;

import java.io.File;

/** Deletes cached files (downloaded images and pages) from the app's cache folder. */
public class CacheCleaner {
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    /** Deletes the files that are older than a week. */
    public static void clean() {
        delete(HipuApplication.getInstance().getCacheDir(), System.currentTimeMillis() - WEEK);
    }

    /** Deletes every cached file. */
    public static void clearAll() {
        delete(HipuApplication.getInstance().getCacheDir(), Long.MAX_VALUE);
    }

    private static void delete(File dir, long olderThan) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                delete(files[i], olderThan);
            } else if (files[i].lastModified() < olderThan) {
                files[i].delete();
            }
        }
    }
}
