package unnamed;

import com.umeng.message.PushAgent;

import com.wellatro.news.HipuApplication;

/** Binds the signed-in account to this device's pushes. */
public class AccountBinder {

    public static void bind(int userId) {
        PushAgent.getInstance(HipuApplication.getInstance()).setAlias(String.valueOf(userId));
    }
}
