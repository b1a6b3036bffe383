package unnamed;

import android.os.Bundle;

import com.wellatro.news.HipuApplication;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/** What the news list and the article screen hand each other while the app runs. */
public class AppSettings {

    private static AppSettings instance;

    private final HipuApplication app = HipuApplication.getInstance();
    private final Set<String> readDocs = new HashSet<String>();
    private final Set<String> dislikedDocs = new HashSet<String>();

    /** The list's data source, handed from the list to the article screen it opens. */
    public NewsDataSource pendingDataSource;
    /** The row the article screen was on when it closed, for the list to show; -1 for none. */
    public int returnIndex = -1;
    public Bundle pendingListState;
    /** The row of an article disliked on the article screen, for the list to drop; -1 for none. */
    public int dislikedIndex = -1;
    public String pushDocId;
    /** The server's time as it last told it, 0 while unknown. */
    public long serverTime;
    public LinkedList<HashedString> hashedStrings;
    /** A question to ask after the next like. */
    public QuestionInfo pendingQuestion;

    public static synchronized AppSettings getInstance() {
        if (instance == null || instance.app != HipuApplication.getInstance()) {
            instance = new AppSettings();
        }
        return instance;
    }

    public boolean isRead(String docId) {
        return readDocs.contains(docId);
    }

    public void markRead(String docId) {
        readDocs.add(docId);
    }

    public void addDislikedDoc(String docId) {
        dislikedDocs.add(docId);
    }

    /** The ids of the channels that the user's groups hold. */
    public Set<String> getChannelStore() {
        Set<String> ids = new HashSet<String>();
        for (ChannelItem group : ChannelManager.getInstance().getGroups()) {
            List<Channel> channels = ChannelManager.getInstance().getChannels(group.id);
            for (int i = 0; channels != null && i < channels.size(); i++) {
                ids.add(channels.get(i).id);
            }
        }
        return ids;
    }

    /** The signed-in account as the article screens see it. */
    public UserSession getUserSession() {
        return new UserSession(AccountManager.getInstance().getCurrentUser());
    }
}
