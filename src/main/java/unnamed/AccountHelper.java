package unnamed;

import android.accounts.Account;
import android.content.Context;

/** The phone's own accounts. */
public class AccountHelper {

    /** The first Xiaomi account on the phone, or null. */
    public static Account getXiaomiAccount(Context context) {
        Account[] accounts = android.accounts.AccountManager.get(context).getAccountsByType("com.xiaomi");
        return accounts.length > 0 ? accounts[0] : null;
    }
}
