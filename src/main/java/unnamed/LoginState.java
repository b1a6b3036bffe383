package unnamed;

/** Whether the login tip is due or showing, whether home is active, and the hint flags of the home bar. */
public class LoginState {
    private static final LoginState instance = new LoginState();

    private boolean tipShown;
    private boolean active;

    public static LoginState getInstance() {
        return instance;
    }

    public boolean shouldShowLoginTip() {
        return PreferenceHelper.getBoolean("show_login_tip", true);
    }

    public void setShowLoginTip(boolean show) {
        PreferenceHelper.put("show_login_tip", show);
    }

    public void setTipShown(boolean shown) {
        tipShown = shown;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean hasFlag(String name) {
        return PreferenceHelper.getBoolean(name, false);
    }
}
