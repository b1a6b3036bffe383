package unnamed;

/** Registers a new account (setCredentials). Code 32: the name is taken. */
public class RegisterRequest extends AccountRequest {

    public RegisterRequest(RequestListener listener) {
        super("user/register", listener);
    }
}
