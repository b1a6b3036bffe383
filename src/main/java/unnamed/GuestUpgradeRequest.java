package unnamed;

/**
 * Turns the device's guest account into a registered one with the name and password given to
 * setCredentials; the account keeps its id. Code 32: the name is taken.
 */
public class GuestUpgradeRequest extends AccountRequest {

    public GuestUpgradeRequest(RequestListener listener) {
        super("user/upgrade-guest", listener);
        UserInfo guest = AccountManager.getInstance().getCurrentUser();
        addParam("guestid", guest.userId);
        addParam("guestpassword", guest.password);
    }
}
