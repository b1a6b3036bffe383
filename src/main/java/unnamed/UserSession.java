package unnamed;

/** The signed-in account as the article screens see it: a guest (or nobody) has login type 0. */
public class UserSession {

    public int userId = -1;
    /** 0 not logged in or a guest, 1 a registered account. */
    public int loginType;

    UserSession(UserInfo user) {
        if (user != null) {
            userId = user.userId;
            loginType = user.username == null || user.username.startsWith("HG_") ? 0 : 1;
        }
    }

    public boolean isGuest() {
        return loginType == 0;
    }
}
