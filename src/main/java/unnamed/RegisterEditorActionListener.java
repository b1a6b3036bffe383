package unnamed;

import com.wellatro.news.ui.settings.RegisterActivity;

/** The keyboard's Done on the register form's password field. */
public class RegisterEditorActionListener extends LoginEditorActionListener {

    public RegisterEditorActionListener(RegisterActivity activity) {
        super(activity::attemptRegister);
    }
}
