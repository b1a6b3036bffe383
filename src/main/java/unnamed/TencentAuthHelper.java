package unnamed;

/** Stand-in for the Tencent Weibo share SDK; works as SinaAuthHelper does. */
public class TencentAuthHelper {

    public static boolean isBound() {
        return PreferenceHelper.getBoolean("bound_tencent", false);
    }

    public static boolean share(String message, String url, String imagePath) {
        return SinaAuthHelper.post("tencent", message, url);
    }
}
