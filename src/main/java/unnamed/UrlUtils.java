package unnamed;

import android.net.Uri;

/** The public web addresses of articles on the API server. */
public class UrlUtils {

    public static String buildDocUrl(String docId) {
        return ApiServer.getCurrent() + "news/page?docid=" + Uri.encode(docId);
    }

    /** The article's page as shared to another app (package) through a medium, for the server's counts. */
    public static String buildShareUrl(String docId, String packageName, String medium) {
        return buildDocUrl(docId) + "&s=" + Uri.encode(packageName) + "&m=" + Uri.encode(medium);
    }
}
