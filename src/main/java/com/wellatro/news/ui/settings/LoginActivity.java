/*
 * Screen that signs a user in with a username and password, or hands off to registration. onCreate
 * picks the day or night layout and reads the "from" extra, which decides whether the register
 * link shows and what a successful login does. attemptLogin checks both fields, then starts an
 * AccountLoginHandler whose reply comes back through onLoginResult. The loginInProgress flag
 * blocks a second request until that reply arrives, and onDestroy detaches the listener. onResume
 * and onPause bracket each visit so its length in seconds can be reported.
 */
package com.wellatro.news.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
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

import unnamed.AccountLoginHandler;
import unnamed.AccountManager;
import unnamed.AccountRequest;
import unnamed.ActivityTracker;
import unnamed.AuthRequest;
import unnamed.ContentManager;
import unnamed.ForgetPasswordListener;
import unnamed.ForgetPasswordRequest;
import unnamed.LoginEditorActionListener;
import unnamed.LoginHandler;
import unnamed.PageReporter;
import unnamed.PreferenceHelper;
import unnamed.RequestListener;
import unnamed.SessionManager;
import unnamed.ToastUtil;
import unnamed.UserInfo;

public class LoginActivity extends Activity implements LoginHandler.OnLoginListener {
	private static final String TAG = LoginActivity.class.getSimpleName();

	UserInfo userInfo = null;

	AccountLoginHandler loginRequest = null;
	/**
	 * Set just before a request is sent and cleared at the top of onLoginResult, so while it is
	 * true further attempts only re-show the spinner.
	 */
	boolean loginInProgress = false;

	/**
	 * Stamped in onResume and read in onPause to measure how long the screen was visible.
	 */
	private long resumeTimeMillis = 0;

	private int pageId = Page.PageLogin;
	private String pageName = EnumNames.fromPage(pageId);

	TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);

	private String from = "profile";
	private AuthRequest pendingRequest = null;

	private String username = null;
	private String password = null;

	private EditText emailField = null;
	private EditText passwordField = null;

	private Button loginButton = null;
	private TextView registerText = null;
	private View divider = null;

	private RequestListener forgetPasswordListener = new ForgetPasswordListener(this);

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (HipuApplication.getInstance().nightMode){
			setContentView(R.layout.login_layout_night);
		} else{
			setContentView(R.layout.login_layout);
		}

		// A missing extra becomes "Profile", replacing the field's initial value; only the exact,
		// case-sensitive value "comment" is ever tested.
		from = getIntent().getStringExtra("from");
		if (from == null)
			from = "Profile";
		emailField = (EditText) findViewById(R.id.email);
		passwordField = (EditText) findViewById(R.id.password);
		passwordField.setOnEditorActionListener(editorActionListener);

		loginButton = (Button) findViewById(R.id.btnLogin);
		divider = findViewById(R.id.divider);
		registerText = (TextView) findViewById(R.id.txtRegist);

		// The register link and its divider are made visible only for comment callers; otherwise
		// they keep whatever visibility the layout gives them.
		if (from.equals("comment")) {
			registerText.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		}

		PageReporter.reportPageView(this.getPageId(), null);
	}

	public int getPageId() {
		return pageId;
	}

	/**
	 * Takes a View so it fits the onClick form that layouts call; it just runs attemptLogin.
	 */
	public void onLogin(View v) {
		attemptLogin();
	}

	/**
	 * Attempts to sign in with the account specified by the login form. If there are form errors (missing fields),
	 * the errors are presented and no actual login attempt is made.
	 */
	public void attemptLogin() {

		// Reset errors.
		emailField.setError(null);
		passwordField.setError(null);

		// Store values at the time of the login attempt.
		username = emailField.getText().toString();
		password = passwordField.getText().toString();

		// cancel collects every field error, while focusView keeps only the last one found.
		boolean cancel = false;
		View focusView = null;

		// Check for a valid password.
		if (TextUtils.isEmpty(password)) {
			passwordField.setError(getString(R.string.error_field_required));
			focusView = passwordField;
			cancel = true;
		}

		// Check for a valid email address.
		if (TextUtils.isEmpty(username)) {
			emailField.setError(getString(R.string.error_field_required));
			focusView = emailField;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			showProgress(true);
			// The spinner is shown before this test, so a tap during a running login shows it
			// again but sends nothing new.
			if (!loginInProgress) {
				loginInProgress = true;
				loginRequest = new AccountLoginHandler(this);
				loginRequest.setListener(this);
				UserInfo credentials = new UserInfo();
				credentials.username = username;
				// The username is lower-cased only as input to encryptPassword, so "Alice" and
				// "alice" give the same value, while the username field itself is sent as typed.
				credentials.password = AccountRequest.encryptPassword(username.toLowerCase(), password);
				loginRequest.login(credentials);
				// Hides the soft keyboard once the request is on its way.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		}
	}

	private void showProgress(final boolean show) {
		// The progress bar is looked up on each call and toggled between VISIBLE and GONE, so
		// hiding it frees its layout space.
		ProgressBar pb = (ProgressBar) findViewById(R.id.progress);
		if (show) {
			pb.setVisibility(View.VISIBLE);
		} else {
			pb.setVisibility(View.GONE);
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
		super.onResume();
		resumeTimeMillis = System.currentTimeMillis();
		ActivityTracker.trackResume(this, ActivityTracker.DEFAULT_SOURCE);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();

		// Detaches the listener of pendingRequest, if one is set, when the screen stops.
		if (pendingRequest != null) {
			pendingRequest.setListener(null);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops a reply that arrives after the activity is destroyed from reaching onLoginResult.
		if (loginRequest != null) {
			loginRequest.setListener(null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Whole seconds since onResume; integer division drops the rest, so 2999 ms gives 2 and
		// the guard keeps the int cast in range.
		long resumePeriod = (System.currentTimeMillis() - resumeTimeMillis) / 1000;
		if (resumePeriod < Integer.MAX_VALUE)
			PageReporter.reportDuration(this.getPageId(), (int) resumePeriod);
		ActivityTracker.trackPause(this, ActivityTracker.DEFAULT_SOURCE);
	}

	public void onForgetPassword(View v) {
		// The email format check and keyboard hiding run only above ECLAIR_MR1; on older versions
		// the field text is sent unchecked.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			if (!emailField.getText().toString().matches(Patterns.EMAIL_ADDRESS.toString())) {
				emailField.setError(getString(R.string.error_field_required));
				return;
			}
			// Remove Keyboard
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		// The outcome is handled by forgetPasswordListener, not by this method.
		ForgetPasswordRequest forgetRequest = new ForgetPasswordRequest(forgetPasswordListener);
		forgetRequest.setEmail(emailField.getText().toString());
		forgetRequest.dispatch();
	}

	public void onRegist(View v) {
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		// Request code 111 is the one onActivityResult looks for.
		startActivityForResult(intent, 111);
	}

	/*
	* (non-Javadoc)
	*
	* @see
	* android.app.Activity#onActivityResult(int, int,
	* android.content.Intent)
	*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Passes the register screen's result code on to this screen's own caller and closes, so
		// cancelling registration (RESULT_CANCELED) also closes the login screen.
		if (requestCode == 111) {
			// regist callback
			setResult(resultCode);
			finish();
			overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
		}
	}

	public void onBack(View v) {
		this.setResult(Activity.RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
	}

	@Override
	public void onLoginResult(int errorCode) {
		showProgress(false);
		loginInProgress = false;

		// An errorCode of 0 means success. A comment caller only needs the result, which tells it
		// that the account changed, while other callers also reset the session and cached content
		// for the new account.
		if (errorCode == 0) {
			if (from.equals("comment")) {
				LoginActivity.this.setResult(RESULT_OK, new Intent().putExtra("accountChanged", true));
				finish();
				overridePendingTransition(R.anim.stay, R.anim.slide_out_right);
			} else {
				// The session is cleared before the new profile is requested and the content cache
				// is cleared and refreshed.
				SessionManager.getInstance().clear();

				AccountManager accountManager = AccountManager.getInstance();
				accountManager.requestUserProfile();
				HipuApplication.getInstance().userChanged = true;
				ContentManager.getInstance().clear();

				ContentManager.getInstance().refresh();

				accountManager.accountChanged = true;

				// Stores a persistent flag recording that a login has finished.
				PreferenceHelper.putBoolean("login_finished", true);

				LoginActivity.this.setResult(RESULT_OK);
				// Unlike the comment branch, this one finishes without overriding the exit
				// animation.
				finish();

			}
		} else {
			// The handler's own error code, not the errorCode argument, chooses the message: 30 or
			// 31 shows the incorrect-password toast, anything else the generic failure toast.
			if ((loginRequest.getErrorCode() == 30) || (loginRequest.getErrorCode() == 31)) {
				ToastUtil.show(R.string.error_incorrect_password, false);
			} else {
				ToastUtil.show(R.string.operation_fail, false);
			}
		}
	}

	/**
	 * Opens this screen from another one; "from" tells the caller (see onCreate). slideIn plays the
	 * slide that onBack and finishing reverse.
	 */
	public static void launch(Activity activity, String from, boolean slideIn) {
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("from", from);
		activity.startActivity(intent);
		if (slideIn) {
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay);
		}
	}

	/**
	 * Static entry point that lets code outside the class show or hide the private spinner.
	 */
	public static void setLoading(LoginActivity activity, boolean isLoading) {
		activity.showProgress(isLoading);
	}

}
