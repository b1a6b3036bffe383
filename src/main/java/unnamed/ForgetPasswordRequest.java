package unnamed;

/** Asks the server to mail a password reset to an account's email. */
public class ForgetPasswordRequest extends ApiRequest {

    public ForgetPasswordRequest(RequestListener listener) {
        super("user/forget-password", listener);
    }

    public void setEmail(String email) {
        addParam("email", email);
    }
}
