/*
 * Base activity that hooks each screen into app-wide lifecycle tracking, analytics and push
 * start-up, and reports how long the screen stayed resumed. onCreate copies night mode and the
 * launch channel and category from the application and builds a presenter. onPostCreate can then
 * add a dark layer under the content. onResume records the resume time, claims the static
 * foreground slot and registers a receiver for two broadcast actions; onPause undoes each of these
 * and reports the elapsed seconds. API tasks added through addCallback are held weakly, and their
 * listeners are cleared in onDestroy.
 */
package com.wellatro.news.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.message.PushAgent;
import com.wellatro.news.HipuApplication;
import com.wellatro.news.ui.settings.LoginActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.LinkedList;

import unnamed.ActivityPresenter;
import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.ApiTask;
import unnamed.AppConfig;
import unnamed.BaseActivityPresenterCallback;
import unnamed.BaseActivityTopReceiver;
import unnamed.ImageSettingHelper;
import unnamed.LogUtil;
import unnamed.PageTypeProvider;
import unnamed.StatsReporter;

public class HipuBaseActivity extends Activity implements PageTypeProvider {
  private final String tag = HipuBaseActivity.class.getSimpleName();
  /**
   * Static, so at most one instance holds it at a time. onPause clears it only if it still points
   * at this instance, so pausing one screen does not wipe another screen's claim.
   */
  private static HipuBaseActivity foregroundActivity = null;
  /**
   * Subclasses set this to false to stop handleTopBroadcast from showing the image setting.
   */
  protected boolean imageSettingEnabled = true;

  public HipuApplication app = null;
  public boolean nightMode = false;
  /**
   * Weak references, so this list does not by itself keep tasks reachable after they are done.
   */
  private LinkedList<Reference<ApiTask>> callbackRefs = new LinkedList<Reference<ApiTask>>();
  private BroadcastReceiver topBroadcastReceiver = null;
  /**
   * Read only in onPostCreate, so a subclass must set it before that, for example in its own
   * onCreate.
   */
  public boolean overlayEnabled = true;
  /**
   * Passed to the analytics page start and end calls, so subclasses should set it before onResume.
   */
  public String pageName = "undefined";
  public int pageType = 0;
  protected long resumedAt = 0;
  public String launchSource = null;
  public String launchMedium = null;
  public ActivityPresenter presenter = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app = HipuApplication.getInstance();
    // Read once at creation; a later change in the application takes effect only when the activity
    // is recreated.
    nightMode = app.nightMode;
    ActivityTracker.getInstance().onActivityCreated(HipuBaseActivity.this);
    if (AppConfig.pushEnabled)
      PushAgent.getInstance(HipuBaseActivity.this).onAppStart();
    launchSource = HipuApplication.getInstance().fromChannel;
    launchMedium = HipuApplication.getInstance().fromCategory;
    presenter = new ActivityPresenter(this, savedInstanceState);
    presenter.setCallback(new BaseActivityPresenterCallback(this));
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // in night mode, put a translucent dark layer behind the content
    if (overlayEnabled && nightMode) {
      View view = new View(this);
      ViewGroup.LayoutParams params =
          new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT);
      // An alpha byte of 0x5B (91 of 255) makes a black layer of about 36% opacity. Index 0 puts
      // it first among the decor view's children, so it is drawn under the existing content.
      view.setBackgroundColor(0x5B000000);
      ((ViewGroup) getWindow().getDecorView()).addView(view, 0, params);
    }
  }

  @Override
  public int getPageType() {
    return pageType;
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumedAt = System.currentTimeMillis();

    ActivityTracker.getInstance().onActivityResumed(this);
    // finish does not end this method, so the foreground claim, receiver and analytics below still
    // run; onPause later undoes them.
    if (app.shouldFinishActivities()) {
      finish();
    }

    foregroundActivity = HipuBaseActivity.this;
    registerTopReceiver();
    Analytics.onPageStart(pageName);
    Analytics
        .onResume(HipuBaseActivity.this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (foregroundActivity == this)
      foregroundActivity = null;
    ActivityTracker.getInstance().onActivityPaused(this);
    unregisterTopReceiver();
    Analytics.onPageEnd(pageName);
    Analytics
        .onPause(HipuBaseActivity.this);
    // Counts from the time stored in onResume, so it covers only this resumed spell.
    reportStayTime(takeElapsedSeconds());
  }

  /**
   * Integer division truncates: a spell of 2,500 ms gives 2. Setting resumedAt to now means a
   * second call counts only from this call.
   */
  public long takeElapsedSeconds() {
    long now = System.currentTimeMillis();
    long used = now - resumedAt;
    used /= 1000;
    resumedAt = now;
    return used;
  }

  public void reportStayTime(long elapsedSeconds) {
    // Spells under one second give 0 and are not reported; the upper bound keeps the int cast from
    // overflowing.
    if (elapsedSeconds > 0 && elapsedSeconds < Integer.MAX_VALUE) {
      StatsReporter.reportPageDuration(getPageType(), (int) elapsedSeconds);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  private void registerTopReceiver() {
    // A new receiver is made on each resume. unregisterTopReceiver nulls the field, so a repeated
    // unregister is skipped.
    topBroadcastReceiver = new BaseActivityTopReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.hipu.wellatro.show_in_top_ui");
    filter.addAction("com.hipu.wellatro.offline_complete");
    registerReceiver(topBroadcastReceiver, filter);
  }

  private void unregisterTopReceiver() {
    if (topBroadcastReceiver != null) {
      unregisterReceiver(topBroadcastReceiver);
      topBroadcastReceiver = null;
    }
  }

  public void handleTopBroadcast(Intent intent) {
    // Acts only while this instance holds the foreground slot. A missing or empty action_type
    // returns early, and unknown types are ignored.
    if (foregroundActivity == this) {
      String type = intent.getStringExtra("action_type");
      LogUtil.d(tag, "****** receive top broadcast" + type);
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
    // Clears each live task's listener, so a task that outlives the activity has no listener set;
    // references already cleared are skipped.
    for (Reference<ApiTask> ref : callbackRefs) {
      ApiTask task = ref.get();
      if (task != null) {
        task.setListener(null);
      }
    }
  }

  public void addCallback(ApiTask task) {
    callbackRefs.add(new WeakReference<ApiTask>(task));
  }

  /**
   * Matches by hashCode. A cleared reference makes get return null, and the resulting exception is
   * caught, so that entry is passed over.
   */
  public void removeCallback(ApiTask task) {
    for (int i = 0; i < callbackRefs.size(); i++) {
      Reference<ApiTask> ref = callbackRefs.get(i);
      if (ref != null) {
        try {
          if (ref.get().hashCode() == task.hashCode()) {
            callbackRefs.remove(i);
          }
        } catch (Exception e) {
        }

      }
    }
  }
}
