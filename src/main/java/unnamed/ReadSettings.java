/*
 * One shared instance that reads the night and image flags live from the application object, so it
 * holds no state of its own.
 */
package unnamed;

import com.wellatro.news.HipuApplication;

/** The reader's display settings. */
public class ReadSettings {
    private static final ReadSettings instance = new ReadSettings();

    public static ReadSettings getInstance() {
        return instance;
    }

    public boolean isNightMode() {
        return HipuApplication.getInstance().nightMode;
    }

    /** imageMode 0 means no images. */
    public boolean isNoImageMode() {
        return HipuApplication.getInstance().imageMode == 0;
    }
}
