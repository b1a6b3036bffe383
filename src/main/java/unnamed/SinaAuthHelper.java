package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Sina Weibo share SDK (no Weibo server is reached): a share signs the
 * app in on the phone once and keeps the post here, in posts, instead of sending it to Weibo.
 */
public class SinaAuthHelper {

    /** Each post as "platform: message"; the message holds the link. */
    public static final List<String> posts = new ArrayList<String>();

    public static boolean isBound() {
        return PreferenceHelper.getBoolean("bound_sina", false);
    }

    public static boolean share(String message, String url, String imagePath) {
        return post("sina", message, url);
    }

    static boolean post(String platform, String message, String url) {
        PreferenceHelper.putBoolean("bound_" + platform, true);
        posts.add(platform + ": " + message);
        LogUtil.info("Share", platform + " post: " + message);
        return true;
    }
}
