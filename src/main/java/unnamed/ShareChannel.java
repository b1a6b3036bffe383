package unnamed;

/** The choices of the share screen: the share targets, and like or unlike (key) with their report names (statName). */
public enum ShareChannel {
    WEIBO("weibo", "sinaWeibo"),
    TENCENT_WEIBO("tencent_weibo", "tencentWeibo"),
    SHARE_LIKE("like", "like"),
    SHARE_UNLIKE("unlike", "unlike");

    public final String key;
    public final String statName;

    ShareChannel(String key, String statName) {
        this.key = key;
        this.statName = statName;
    }
}
