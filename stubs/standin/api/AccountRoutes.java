package standin.api;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The API stand-in's accounts: register (code 32 for a taken name), guest accounts ("HG_" names)
 * and their upgrade (code 33 for an unknown guest), log in (code 31 for an unknown name, 30 for a
 * wrong password), forget password (code 34 for an unknown email) and the user profile. Passwords
 * arrive as the app's hash and are compared as they are; names compare without letter case.
 */
public class AccountRoutes {

    static class Account {
        final int id;
        String name;
        String passwordHash;
        boolean guest;

        Account(int id, String name, String passwordHash, boolean guest) {
            this.id = id;
            this.name = name;
            this.passwordHash = passwordHash;
            this.guest = guest;
        }
    }

    private final Map<String, Account> byName = new LinkedHashMap<>();
    private final Map<Integer, Account> byId = new LinkedHashMap<>();
    /** The emails that a password reset mail went to, in order. */
    final List<String> resetMails = new ArrayList<>();
    private int nextId = 1000;

    public static AccountRoutes install(NewsApiServer server) {
        AccountRoutes store = new AccountRoutes();
        // Seeded: reader@example.com with the password "secret1" (the hash the app sends for it).
        store.add("reader@example.com", "6211c11c7df2f345b6ae117e82acd9a62dff1ba8", false);
        server.route("user/register", store::register);
        server.route("user/create-guest", store::createGuest);
        server.route("user/upgrade-guest", store::upgradeGuest);
        server.route("user/login", store::login);
        server.route("user/forget-password", store::forgetPassword);
        server.route("user/get-profile", store::profile);
        return store;
    }

    /** The name that others see of an account: a guest's name, or the email's part before the @; null for no account. */
    public synchronized String nickname(String userId) {
        Account account = userId == null ? null : byId.get(Integer.valueOf(userId));
        return account == null ? null : account.guest ? account.name : account.name.split("@")[0];
    }

    private synchronized Account add(String name, String passwordHash, boolean guest) {
        Account account = new Account(nextId++, name, passwordHash, guest);
        byName.put(name.toLowerCase(), account);
        byId.put(account.id, account);
        return account;
    }

    private JSONObject answer(Account account) throws Exception {
        return NewsApiServer.ok().put("userid", account.id).put("username", account.name);
    }

    private synchronized JSONObject register(Map<String, String> params) throws Exception {
        String name = params.get("username");
        if (byName.containsKey(name.toLowerCase())) {
            return NewsApiServer.error(32, "username used");
        }
        return answer(add(name, params.get("password"), false));
    }

    /** A new guest account; its password is made here and handed to the device. */
    private synchronized JSONObject createGuest(Map<String, String> params) throws Exception {
        Account guest = add("HG_" + nextId, UUID.randomUUID().toString(), true);
        return answer(guest).put("password", guest.passwordHash);
    }

    private synchronized JSONObject upgradeGuest(Map<String, String> params) throws Exception {
        Account guest = byId.get(Integer.valueOf(params.get("guestid")));
        if (guest == null || !guest.guest || !guest.passwordHash.equals(params.get("guestpassword"))) {
            return NewsApiServer.error(33, "no such guest");
        }
        String name = params.get("username");
        if (byName.containsKey(name.toLowerCase())) {
            return NewsApiServer.error(32, "username used");
        }
        byName.remove(guest.name.toLowerCase());
        guest.name = name;
        guest.passwordHash = params.get("password");
        guest.guest = false;
        byName.put(name.toLowerCase(), guest);
        return answer(guest);
    }

    private synchronized JSONObject login(Map<String, String> params) throws Exception {
        Account account = byName.get(String.valueOf(params.get("username")).toLowerCase());
        if (account == null) {
            return NewsApiServer.error(31, "no such user");
        }
        if (!account.passwordHash.equals(params.get("password"))) {
            return NewsApiServer.error(30, "wrong password");
        }
        return answer(account);
    }

    private synchronized JSONObject forgetPassword(Map<String, String> params) throws Exception {
        String email = String.valueOf(params.get("email"));
        if (!byName.containsKey(email.toLowerCase())) {
            return NewsApiServer.error(34, "no account with this email");
        }
        resetMails.add(email);
        return NewsApiServer.ok();
    }

    private synchronized JSONObject profile(Map<String, String> params) throws Exception {
        Account account = byId.get(Integer.valueOf(params.get("userid")));
        if (account == null) {
            return NewsApiServer.error(35, "no such user");
        }
        return answer(account).put("nickname", nickname(params.get("userid"))).put("guest", account.guest);
    }
}
