package unnamed;

import android.content.SharedPreferences;

/** An account as this device keeps it. commit() stores it as the device's account. */
public class UserInfo {

    /** Positive once the server has given the account an id. */
    public int userId = -1;
    public String username;
    /** The password's hash (AccountRequest.encryptPassword), never the password itself. */
    public String password;
    /** 1 for an account registered on this device. */
    public int capacity;

    public void commit() {
        PreferenceHelper.prefs().edit()
                .putInt("user_id", userId)
                .putString("user_name", username)
                .putString("user_password", password)
                .putInt("user_capacity", capacity)
                .apply();
    }

    /** The account that commit() stored last, or null when there is none. */
    static UserInfo load() {
        SharedPreferences prefs = PreferenceHelper.prefs();
        if (!prefs.contains("user_name")) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.userId = prefs.getInt("user_id", -1);
        user.username = prefs.getString("user_name", null);
        user.password = prefs.getString("user_password", null);
        user.capacity = prefs.getInt("user_capacity", 0);
        return user;
    }
}
