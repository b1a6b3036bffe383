/*
 * Keeps a set of "docId:displayType" strings under "like_history" in the settings. Each add or
 * remove reads a copy, changes it and writes it back.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The docids of the articles the user has liked, kept in the settings. */
public class ReadHistory {

    public static void add(NewsItem item) {
        Set<String> docs = load();
        // The key joins docid and display type, so one docid shown in two types gives two entries,
        // such as "abc:3" and "abc:5".
        docs.add(item.docId + ":" + item.displayType);
        save(docs);
    }

    public static void remove(String docId, int displayType) {
        Set<String> docs = load();
        docs.remove(docId + ":" + displayType);
        save(docs);
    }

    private static Set<String> load() {
        // Copied because the set that getStringSet returns must not be modified in place.
        return new HashSet<String>(PreferenceHelper.prefs().getStringSet("like_history", new HashSet<String>()));
    }

    private static void save(Set<String> docs) {
        PreferenceHelper.prefs().edit().putStringSet("like_history", docs).apply();
    }
}
