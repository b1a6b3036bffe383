package unnamed;

import android.content.Context;

/** Logs in with an account's name and password hash. */
public class AccountLoginHandler extends LoginHandler {

    public AccountLoginHandler(Context context) {
        super(context);
    }

    /** user: the name as typed and the password's hash. */
    public void login(UserInfo user) {
        AuthRequest request = new AuthRequest(this);
        request.setAccount(user.username, user.password);
        send(request);
    }
}
