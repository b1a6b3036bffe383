package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.content.NewsActivity;
import com.wellatro.news.ui.lists.ContentListActivity;

import java.util.Arrays;
import java.util.List;

/** The push types that open a screen, and the intent that opens each: an article, a web page, a channel or topic. */
public class PushHelper {
    /** The source type that the opened screens read as "opened from a push". */
    public static final int SOURCE_PUSH = 10;

    private static final List<String> SUPPORTED_TYPES = Arrays.asList("news", "url", "list");

    public static boolean isSupportedType(String type) {
        return SUPPORTED_TYPES.contains(type);
    }

    /** Null when the push lacks what its screen needs (a docid, a url, a channel id). */
    public static Intent createIntent(Context context, PushData data) {
        Intent intent;
        if ("news".equals(data.type) && !TextUtils.isEmpty(data.extra.docid)) {
            intent = new Intent(context, NewsActivity.class);
            intent.putExtra("docid", data.extra.docid);
            intent.putExtra("source_type", SOURCE_PUSH);
        } else if ("url".equals(data.type) && !TextUtils.isEmpty(data.target.url)) {
            intent = new Intent(context, HipuWebViewActivity.class);
            intent.putExtra("url", data.target.url);
        } else if ("list".equals(data.type) && !TextUtils.isEmpty(data.target.id)) {
            intent = ContentListActivity.createIntent(context, data.target, SOURCE_PUSH);
        } else {
            return null;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
