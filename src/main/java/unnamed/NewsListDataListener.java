package unnamed;

/** Hears a NewsDataSource's loads end: action 0 a refresh, 1 more; replace when the items changed; msgId a message or 0. */
public interface NewsListDataListener {
    void onDataLoadComplete(int action, boolean replace, int msgId);
}
