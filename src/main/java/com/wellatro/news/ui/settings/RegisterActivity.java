/*
 * Screen that creates an account from an email and password, or upgrades the current guest
 * account. onCreate picks the day or night layout, loads the current user (an empty UserInfo if
 * there is none) and reads the "from" extra. attemptRegister validates the form, then sends a
 * GuestUpgradeRequest for a guest user or a RegisterRequest otherwise, both with the same
 * listener. That listener reaches the private handlers through the static helpers at the end of
 * the class. On success the new user becomes current, gets a fresh profile and is bound by id, and
 * the screen finishes with RESULT_OK.
 */
package com.wellatro.news.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.report.protoc.EnumNames;
import com.wellatro.news.report.protoc.Page;

import unnamed.AccountBinder;
import unnamed.AccountManager;
import unnamed.AccountRequest;
import unnamed.ActivityTracker;
import unnamed.ApiRequest;
import unnamed.GuestUpgradeRequest;
import unnamed.LogUtil;
import unnamed.PageReporter;
import unnamed.RegisterEditorActionListener;
import unnamed.RegisterRequest;
import unnamed.RegisterRequestListener;
import unnamed.RequestListener;
import unnamed.ToastUtil;
import unnamed.UserInfo;
import unnamed.UserProfile;

public class RegisterActivity extends Activity {
    private static final String TAG = RegisterActivity.class.getSimpleName();

    UserInfo userInfo = null;
    /**
     * Starts false, so the password is masked until onShowPwd flips it.
     */
    boolean passwordVisible = false;

    TextView.OnEditorActionListener editorActionListener = new RegisterEditorActionListener(this);

    private String from = "Settings";
    /**
     * Holds the latest request, replaced on each attempt or retry, so onDestroy can detach its
     * listener.
     */
    private AccountRequest registerRequest = null;

    private String email = null;
    private String password = null;
    private String displayName = null;

    private EditText emailField = null;
    private EditText passwordField = null;

    private TextView showPasswordCheckBox = null;
    private View loginForm = null;
    private Button registerButton = null;

    private long resumeTimeMillis = 0;
    private String pageName = "";

    private int pageId = Page.PageRegister;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        pageName = EnumNames.fromPage(pageId);

        // Falls back to an empty UserInfo so the username test below has an object to read.
        userInfo = AccountManager.getInstance().getCurrentUser();

        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        if (HipuApplication.getInstance().nightMode){
            setContentView(R.layout.register_layout_night);
        } else{
            setContentView(R.layout.register_layout);
        }

        // A missing extra becomes "Guide", replacing the field's initial "Settings".
        from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "Guide";
        }
        registerButton = (Button) findViewById(R.id.btnRegister);
        showPasswordCheckBox = (TextView) findViewById(R.id.chxPasswd);

        if ((userInfo.username != null) && (userInfo.username.endsWith(".com"))) {
            email = userInfo.username;
        }

        emailField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);
        passwordField.setOnEditorActionListener(editorActionListener);
        // loginForm is looked up here but not read again in this class.
        loginForm = findViewById(R.id.login_form);

        PageReporter.reportPageView(this.getPageId(), null);
    }

    public int getPageId() {
        return pageId;
    }

    public void onRegister(View v) {
        attemptRegister();

    }

    /**
     * Attempts to register the account specified by the form. If there are form errors (invalid email,
     * missing fields, etc.), the errors are presented and no actual registration attempt is made.
     */
    public void attemptRegister() {

        // Reset errors.
        emailField.setError(null);
        passwordField.setError(null);

        // Store values at the time of the register attempt.
        email = emailField.getText().toString();
        password = passwordField.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            passwordField.setError(getString(R.string.error_field_required));
            focusView = passwordField;
            cancel = true;
        } else if (password.length() < 6) {
            passwordField.setError(getString(R.string.error_invalid_password));
            focusView = passwordField;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            emailField.setError(getString(R.string.error_field_required));
            focusView = emailField;
            cancel = true;
        } else if (!email.contains("@")) {
            emailField.setError(getString(R.string.error_invalid_email));
            focusView = emailField;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt registration and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the registration attempt.
            showProgress(true);
            // Disabled to stop repeat submits; it is not re-enabled in this class, but
            // getRegisterButton gives outside code access to it.
            registerButton.setEnabled(false);

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            UserInfo currentUser = AccountManager.getInstance().getCurrentUser();
            // Guest upgrade needs a user with a positive id and a name starting "HG_". For
            // example, id 42 with name "HG_42" is upgraded, while id 0, or a name like "bob", gets
            // a fresh registration.
            if ((currentUser != null)  && (currentUser.userId > 0) && currentUser.username.startsWith("HG_")) {
                LogUtil.d(TAG, "old guest id=" + currentUser.userId);
                LogUtil.d(TAG, "old user name=" + currentUser.username);

                registerRequest = new GuestUpgradeRequest(listener);
                registerRequest.setCredentials(email, password);
                registerRequest.dispatch();
            } else {
                registerRequest = new RegisterRequest(listener);
                registerRequest.setCredentials(email, password);
                registerRequest.dispatch();
            }
        }
    }

    /**
     * Sends a plain RegisterRequest with the email and password kept from the last attempt and
     * replaces registerRequest; it is reached through retryRegistration.
     */
    private void registerNewAccount() {
        registerRequest = new RegisterRequest(listener);
        registerRequest.setCredentials(email, password);
        registerRequest.dispatch();
    }

    private void showProgress(final boolean show) {
        ProgressBar pb = (ProgressBar) findViewById(R.id.progress);
        if (show) {
            pb.setVisibility(View.VISIBLE);
        } else {
            pb.setVisibility(View.GONE);
        }
    }

    private void handleRegisterSuccess(AccountRequest registerRequest) {

        // The success toast is shown before the null check, so it appears even if no user comes
        // back.
        ToastUtil.show(R.string.operation_succ, true);
        UserInfo user = registerRequest.getUser();
        if (user == null) {
            return; // should not go this way
        }
        AccountManager.getInstance().getCurrentUser();
        // capacity is set to 1 and the user committed before becoming the current user.
        user.capacity = 1;
        user.commit();

        // register info
        AccountManager.getInstance().setCurrentUser(user);

        // A new profile holding only the user id replaces any earlier profile.
        UserProfile profile = new UserProfile();
        profile.userId = user.userId;
        AccountManager.getInstance().setUserProfile(profile);

        LogUtil.d(TAG, "login/register: username=" + user.username);
        LogUtil.d(TAG, "login/register: userid =" + user.userId);

        AccountManager.getInstance().accountChanged = true;
        AccountBinder.bind(user.userId);

        // RESULT_OK is what LoginActivity forwards to its own caller when this screen was opened
        // from there.
        setResult(RESULT_OK);

        AccountManager.getInstance().justRegistered = true;
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);

    }

    private void handleRegisterFailure(ApiRequest registerRequest) {
        // Error 32 marks the email field with the username-taken message and focuses it; every
        // other code only shows a toast.
        if (registerRequest.getErrorCode() == 32) {
            emailField.setError(getString(R.string.error_username_used));
            emailField.requestFocus();
        } else {
            ToastUtil.show(R.string.register_failed, false);
        }
    }


    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Paired with onPause, which reports the seconds since this stamp.
        resumeTimeMillis = System.currentTimeMillis();
        super.onResume();
        ActivityTracker.trackResume(this, ActivityTracker.DEFAULT_SOURCE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whole seconds, truncated; the guard keeps the int cast from overflowing.
        long resumePeriod = (System.currentTimeMillis() - resumeTimeMillis) / 1000;
        if (resumePeriod < Integer.MAX_VALUE)
            PageReporter.reportDuration(getPageId(), (int) resumePeriod);
        ActivityTracker.trackPause(this, ActivityTracker.DEFAULT_SOURCE);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so a reply arriving after destroy does not update this screen.
        if (registerRequest != null) {
            registerRequest.setListener(null);
        }
    }


    public void onBack(View v) {
        this.setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
    }

    public void onShowPwd(View v) {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            // A null transformation shows the password as plain text, and the icon swaps to match;
            // masking it again restores PasswordTransformationMethod.
            passwordField.setTransformationMethod(null);
            showPasswordCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.show_pwd_on, 0, 0, 0);
        } else {
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPasswordCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.show_pwd, 0, 0, 0);

        }
    }

    /**
     * Initialized with the instance when the object is constructed, before onCreate, so it exists
     * before any attempt; both request types share it.
     */
    private RequestListener listener = new RegisterRequestListener(this);

    /**
     * Static helpers that give outside code access to private state and handlers: the spinner, the
     * register button, failure and success handling, and a retry.
     */
    public static void setLoading(RegisterActivity activity, boolean isLoading) {
        activity.showProgress(isLoading);
    }

    public static Button getRegisterButton(RegisterActivity activity) {
        return activity.registerButton;
    }

    public static void onRegisterFailed(RegisterActivity activity, ApiRequest request) {
        activity.handleRegisterFailure(request);
    }

    public static void onRegisterSucceeded(RegisterActivity activity, AccountRequest registerResponse) {
        activity.handleRegisterSuccess(registerResponse);
    }

    public static void retryRegistration(RegisterActivity activity) {
        activity.registerNewAccount();
    }
}
