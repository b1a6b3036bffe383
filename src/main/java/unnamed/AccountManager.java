package unnamed;

import android.accounts.AuthenticatorDescription;

import com.wellatro.news.HipuApplication;

import org.json.JSONObject;

/** The device's account: the signed-in user, its profile from the server, and what changed. */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    /** Set when another account has signed in or registered. */
    public boolean accountChanged = false;
    /** Set when the current account was registered on this screen run. */
    public boolean justRegistered = false;

    private UserInfo currentUser;
    private UserProfile userProfile;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in account (a guest too), or null before any sign-in on this device. */
    public UserInfo getCurrentUser() {
        if (currentUser == null) {
            currentUser = UserInfo.load();
        }
        return currentUser;
    }

    public void setCurrentUser(UserInfo user) {
        currentUser = user;
        AccountObserver.notifyChanged();
    }

    /** Whether the phone has the Xiaomi account service, whose account the login tip offers. */
    public boolean isAvailable() {
        for (AuthenticatorDescription type : android.accounts.AccountManager.get(HipuApplication.getInstance()).getAuthenticatorTypes()) {
            if ("com.xiaomi".equals(type.type)) {
                return true;
            }
        }
        return false;
    }

    public void setUserProfile(UserProfile profile) {
        userProfile = profile;
    }

    /** Asks the server for the current account's profile and keeps it. */
    public void requestUserProfile() {
        UserInfo user = getCurrentUser();
        if (user == null) {
            return;
        }
        ApiRequest request = new ApiRequest("user/get-profile", task -> {
            ApiRequest answer = (ApiRequest) task;
            if (answer.isSuccess()) {
                JSONObject json = answer.getResponse();
                UserProfile profile = new UserProfile();
                profile.userId = json.optInt("userid");
                profile.nickname = json.optString("nickname");
                setUserProfile(profile);
            }
        });
        request.addParam("userid", user.userId);
        request.dispatch();
    }
}
