package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * An account call to the API server (register, upgrade a guest, log in). A successful answer
 * names the account ("userid", "username"), which getUser() then gives.
 */
public class AccountRequest extends ApiRequest {

    private String username;
    private String passwordHash;
    private UserInfo user;

    public AccountRequest(String path, RequestListener listener) {
        super(path, listener);
    }

    /** The hash that stands for a password: SHA-1 of the lower-cased name and the password, in hex. */
    public static String encryptPassword(String username, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((username + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A name and its plain password, which goes out as its hash. */
    public void setCredentials(String username, String password) {
        setAccount(username, encryptPassword(username.toLowerCase(), password));
    }

    /** A name and a password hash. */
    public void setAccount(String username, String passwordHash) {
        this.username = username;
        this.passwordHash = passwordHash;
        addParam("username", username);
        addParam("password", passwordHash);
    }

    @Override
    protected void onResponse(JSONObject json) throws JSONException {
        user = new UserInfo();
        user.userId = json.getInt("userid");
        user.username = json.optString("username", username);
        // A new guest's password comes from the server; otherwise it is the one sent.
        user.password = json.optString("password", passwordHash);
    }

    /** The account of a successful answer, else null. */
    public UserInfo getUser() {
        return user;
    }
}
