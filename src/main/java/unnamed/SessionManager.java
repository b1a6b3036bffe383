package unnamed;

import android.content.Context;

import com.wellatro.news.HipuApplication;

/** What the app keeps for the signed-in account's session, in its own settings file. */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Drops the last account's session, as when another account signs in. */
    public void clear() {
        HipuApplication.getInstance().getSharedPreferences("session", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
