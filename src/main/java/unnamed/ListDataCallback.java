package unnamed;

/** Hears the news list's and the article screen's requests (likes, dislikes, fetched articles) finish. */
public interface ListDataCallback extends TaskListener {
}
