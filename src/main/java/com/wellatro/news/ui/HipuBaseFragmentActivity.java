/*
 * Base for support FragmentActivity screens with the same tracking, analytics, presenter and
 * night-layer set-up as the plain base activity, plus a few differences. The top-UI broadcast
 * receiver lives from onStart to onStop, not from resume to pause. The foreground slot is a weak
 * reference. A close-system-dialogs receiver registered in onCreate and unregistered in onDestroy
 * notices Home presses. The resumed duration is computed inline in onPause. onDestroy also
 * releases tracked API tasks after clearing their listeners.
 */
package com.wellatro.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.umeng.message.PushAgent;
import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.ui.guide.UserGuideActivity;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;
import com.wellatro.news.ui.settings.LoginActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

import unnamed.ActivityPresenter;
import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.ApiTask;
import unnamed.AppConfig;
import unnamed.FragmentActivityPresenterCallback;
import unnamed.FragmentActivityTopReceiver;
import unnamed.ImageSettingHelper;
import unnamed.PageTypeProvider;
import unnamed.PreferenceHelper;
import unnamed.StatsReporter;

public class HipuBaseFragmentActivity extends FragmentActivity implements PageTypeProvider {
  private final String tag = HipuBaseFragmentActivity.class.getSimpleName();
  /**
   * Held weakly, so the static field alone does not keep a destroyed activity in memory.
   */
  private static WeakReference<HipuBaseFragmentActivity> foregroundActivity = null;

  protected HipuApplication app = null;
  public boolean nightMode = false;
  /**
   * Subclasses set this to false to keep onResume from finishing them when the application asks
   * all activities to close.
   */
  protected boolean finishOnLogout = true;
  public boolean imageSettingEnabled = true;
  private LinkedList<Reference<ApiTask>> callbackRefs = new LinkedList<Reference<ApiTask>>();
  private BroadcastReceiver topBroadcastReceiver = null;
  SystemDialogReceiver homeKeyReceiver = new SystemDialogReceiver();
  /**
   * Once true, later Home presses skip the analytics event and timestamp; nothing here sets it
   * back to false.
   */
  public boolean homeKeyPressed = false;
  /**
   * Wall-clock milliseconds at the last onResume, used by onPause to compute the duration.
   */
  public long resumedAt = 0;
  public String launchSource = "unknown";
  public int pageType = 0;
  public String fromChannel = null;
  public String fromCategory = null;
  public ActivityPresenter presenter = null;
  /** The page's name in reports; getPageName gives it. */
  protected String pageName = null;
  /** The group that a group intent chose last. */
  protected String selectedGroupId = "g114";
  /** Set by a Home press; the screen clears it once it has resumed. */
  protected boolean fromBackground = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A window feature must be requested before content is added, so subclasses must call
    // setContentView only after super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    app = HipuApplication.getInstance();
    nightMode = app.nightMode;
    ActivityTracker.getInstance().onActivityCreated(HipuBaseFragmentActivity.this);
    // closeDialogFilter is declared further down, but field initializers run at construction,
    // before onCreate, so it is already set here. This registration is paired with the one in
    // onDestroy.
    registerReceiver(homeKeyReceiver, closeDialogFilter);
    if (AppConfig.pushEnabled)
      PushAgent.getInstance(HipuBaseFragmentActivity.this).onAppStart();
    fromChannel = HipuApplication.getInstance().fromChannel;
    fromCategory = HipuApplication.getInstance().fromCategory;
    presenter = new ActivityPresenter(this, savedInstanceState);
    presenter.setCallback(new FragmentActivityPresenterCallback(this));
  }

  IntentFilter closeDialogFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // in night mode, put a translucent dark layer behind the content
    if (nightMode) {
      View view = new View(this);
      ViewGroup.LayoutParams params =
          new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      view.setBackgroundColor(0x5B000000);
      ((ViewGroup) getWindow().getDecorView()).addView(view, 0, params);
    }
  }

  /**
   * Changes the theme only in night mode. Subclasses call it before inflating views, since
   * setTheme affects only views inflated afterwards.
   */
  public void applyTheme() {
    if (nightMode) {
      setTheme(R.style.NightTheme);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Registered at start, so the receiver also runs while the screen is visible but paused;
    // handleTopBroadcast's foreground check makes such an instance ignore the broadcast.
    registerTopReceiver();
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumedAt = System.currentTimeMillis();
    ActivityTracker.getInstance().onActivityResumed(this);
    foregroundActivity = new WeakReference<HipuBaseFragmentActivity>(this);
    // The home screen, NavibarHomeActivity, is never finished here, nor is any subclass with
    // finishOnLogout false.
    if (app.shouldFinishActivities() && finishOnLogout && !(this instanceof NavibarHomeActivity)) {
      finish();
    }
    Analytics
        .onResume(HipuBaseFragmentActivity.this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (foregroundActivity != null && foregroundActivity.get() == this)
      foregroundActivity = null;
    ActivityTracker.getInstance().onActivityPaused(this);

    Analytics
        .onPause(HipuBaseFragmentActivity.this);
    // Truncates to whole seconds: resumed 59,900 ms earlier gives 59. Zero is not reported, and
    // the upper bound guards the int cast.
    long timeUsed = (System.currentTimeMillis() - resumedAt) / 1000;
    if (timeUsed > 0 && timeUsed < Integer.MAX_VALUE) {
      StatsReporter.reportPageDuration(getPageType(), (int) timeUsed);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The field is not nulled here; the next onStart replaces it with a new receiver.
    unregisterTopReceiver();
  }

  private void registerTopReceiver() {
    topBroadcastReceiver = new FragmentActivityTopReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.hipu.wellatro.show_in_top_ui");
    filter.addAction("com.hipu.wellatro.offline_complete");
    registerReceiver(topBroadcastReceiver, filter);
  }

  private void unregisterTopReceiver() {
    if (topBroadcastReceiver != null)
      unregisterReceiver(topBroadcastReceiver);
  }

  public String getPageName() {
    return pageName;
  }

  @Override
  public int getPageType() {
    return pageType;
  }

  public void handleTopBroadcast(Intent intent) {
    if (foregroundActivity != null && foregroundActivity.get() == this) {
      // The user guide screen hands every broadcast to the application and never looks at
      // action_type.
      if (this instanceof UserGuideActivity) {
        HipuApplication.getInstance().handleGuideBroadcast();
        return;
      }
      String type = intent.getStringExtra("action_type");
      if (TextUtils.isEmpty(type))
        return;
      if (type.equals("login_again")) {
        LoginActivity.launch(this, "cookieRefresh", true);
      } else if (type.equals("show_image_setting")) {
        if (imageSettingEnabled)
          ImageSettingHelper.show(this);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(homeKeyReceiver);
    for (Reference<ApiTask> ref : callbackRefs) {
      ApiTask task = ref.get();
      if (task != null) {
        task.setListener(null);
        // Unlike the plain base activity, tasks are released as well as detached.
        task.release();
      }
    }
  }

  public void addCallback(ApiTask task) {
    callbackRefs.add(new WeakReference<ApiTask>(task));
  }

  /**
   * Compares by identity. Decrementing i after a removal keeps the next entry from being skipped.
   * Passing null removes every reference that has been cleared.
   */
  public void removeCallback(ApiTask task) {
    for (int i = 0; i < callbackRefs.size(); i++) {
      Reference<ApiTask> ref = callbackRefs.get(i);
      if (ref.get() == task) {
        callbackRefs.remove(i--);
      }
    }
  }

  /**
   * A non-static inner class, so it can write this activity's homeKeyPressed and fromBackground.
   */
  class SystemDialogReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(final Context context, Intent intent) {
      final String action = intent.getAction();
      // The registered filter admits only this action, so this check only guards against other
      // intents.
      if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
        if (reason != null) {
          if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
            // Only the first Home press logs the stopApp event and stores the time under
            // last_put_backend.
            if (!homeKeyPressed) {
              Analytics
                  .onEvent(getBaseContext(), "stopApp", "homeKey");
              PreferenceHelper.putLong("last_put_backend",
                  System.currentTimeMillis());
            }
            homeKeyPressed = true;
            fromBackground = true;
          } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
          }
        }
      }
    }
  }
}
