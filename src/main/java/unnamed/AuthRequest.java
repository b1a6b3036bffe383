package unnamed;

/** Logs an account in with its name and password hash (setAccount). Codes 30 and 31: wrong password or name. */
public class AuthRequest extends AccountRequest {

    public AuthRequest(RequestListener listener) {
        super("user/login", listener);
    }
}
