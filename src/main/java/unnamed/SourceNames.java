package unnamed;

/** The names that reports give the places an article list comes from (a list's source type). */
public class SourceNames {

    public static String getSourceName(int sourceType) {
        switch (sourceType) {
            case 0:
                return "channel";
            case 1:
                return "keyword";
            case 4:
                return "hot";
            case 6:
                return "favorite";
            case 9:
                return "history";
            case PushHelper.SOURCE_PUSH:
                return "push";
            case 11:
                return "browser";
            default:
                return "other";
        }
    }

    public static String getName(int sourceType) {
        return getSourceName(sourceType);
    }
}
