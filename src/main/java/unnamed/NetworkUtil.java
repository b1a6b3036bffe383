package unnamed;

import com.wellatro.news.HipuApplication;

/** The state of the phone's network connection. (Smallest version for the cards.) */
public class NetworkUtil {

    /** Whether lists load pictures: not when the image setting says "no images". */
    public static boolean shouldLoadImages() {
        return HipuApplication.getInstance().imageMode != 0;
    }
}
