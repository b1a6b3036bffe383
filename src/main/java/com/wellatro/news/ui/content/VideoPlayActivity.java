/*
 * Full-screen player for a video URL that launch passes in the intent, together with document and
 * channel ids. Static accessors let the helper objects (the prepared and touch listeners, the
 * top-bar handler, the audio service connection) read and set private fields. While the screen is
 * started it is bound to the audio player service, and onStop pauses that service when the
 * recorded play state is playing. The position is saved in onPause and sought to in onResume.
 * Watched seconds add up across pauses and are reported once in onStop.
 */
package com.wellatro.news.ui.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.wellatro.news.R;
import com.wellatro.news.extensions.audio.service.AudioPlayerService;
import com.wellatro.news.report.protoc.Page;

import unnamed.AudioServiceConnection;
import unnamed.StatsReporter;
import unnamed.TopBarHandler;
import unnamed.VideoPreparedListener;
import unnamed.VideoTouchListener;

public class VideoPlayActivity extends Activity {
  private String videoUrl;
  private VideoView videoView;
  private View loadingView;
  private View topBar;
  String docId = null;
  String channelId = null;

  private long startedAt = 0;
  /**
   * Seconds added up over every paused spell; cleared after each report in onStop.
   */
  private long watchedSeconds = 0;

  /**
   * -1 means no pending seek; otherwise it is a position in milliseconds for onResume to restore.
   */
  private int seekPosition = -1;
  MediaController mediaController = null;
  private Handler hideHandler = new TopBarHandler(this);

  /**
   * Starts at STATE_NONE and is changed through setPlayState; onStop checks it to decide whether
   * to pause the audio service.
   */
  private int playState = PlaybackState.STATE_NONE;
  private AudioPlayerService audioService = null;

  ServiceConnection audioConnection = new AudioServiceConnection(this);

  public static View getLoadingView(VideoPlayActivity activity) {
    return activity.loadingView;
  }

  /**
   * Like setPlayState, returns the value it stored.
   */
  public static AudioPlayerService setAudioService(VideoPlayActivity activity,
                                                   AudioPlayerService service) {
    activity.audioService = service;
    return service;
  }

  public static void requestShowTopBar(VideoPlayActivity activity, int delay) {
    activity.showTopBarDelayed(delay);
  }

  public static int setPlayState(VideoPlayActivity activity, int state) {
    activity.playState = state;
    return state;
  }

  public static View getTopBar(VideoPlayActivity activity) {
    return activity.topBar;
  }

  public static Handler getHideHandler(VideoPlayActivity activity) {
    return activity.hideHandler;
  }

  public static AudioPlayerService getAudioService(VideoPlayActivity activity) {
    return activity.audioService;
  }

  public static int getPlayState(VideoPlayActivity activity) {
    return activity.playState;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    Intent intent = getIntent();
    videoUrl = intent.getStringExtra("url");
    docId = intent.getStringExtra("docid");
    channelId = intent.getStringExtra("channelid");
    // finish only schedules the close, so the rest of onCreate still runs.
    if (videoUrl == null) {
      finish();
    }

    setContentView(R.layout.video_play_activity);
    videoView = (VideoView) findViewById(R.id.video_view);
    loadingView = findViewById(R.id.loadingAnimation);
    topBar = findViewById(R.id.top_bar);
    videoView.setVideoPath(videoUrl);
    mediaController = new MediaController(this);
    videoView.setMediaController(mediaController);
    videoView.setOnPreparedListener(new VideoPreparedListener(this));
    videoView.setOnTouchListener(new VideoTouchListener(this));
    videoView.start();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The connection object receives the service; onStop unbinds it, so binding and unbinding pair
    // across start and stop.
    bindService(new Intent(this, AudioPlayerService.class), audioConnection,
        Context.BIND_ABOVE_CLIENT);
    startedAt = System.currentTimeMillis();
    // onStart also runs after onCreate, so on first launch the path is set and started again.
    // After a stop it restarts the playback that onPause stopped.
    if (videoView != null && !TextUtils.isEmpty(videoUrl)) {
      videoView.setVideoPath(videoUrl);
      videoView.start();
    }
  }

  /**
   * The bar is shown at once. With delay 0 no message is queued, so nothing here hides the bar.
   * Otherwise any pending message 1 is dropped and a new one is sent after the delay, for example
   * 3,000 ms.
   */
  private void showTopBarDelayed(int delay) {
    topBar.setVisibility(View.VISIBLE);
    Message msg = hideHandler.obtainMessage(1);
    if (delay != 0) {
      hideHandler.removeMessages(1);
      hideHandler.sendMessageDelayed(msg, delay);
    }
  }

  public static void launch(Activity activity, String videoUrl, String docid,
                            String channelId) {
    // Returns without launching if there is no caller, the caller is finishing, or the URL is
    // null. The 0, 0 transition switches off the animation.
    if (activity == null || activity.isFinishing() || videoUrl == null)
      return;
    Intent intent = new Intent(activity, VideoPlayActivity.class);
    intent.putExtra("url", videoUrl);
    intent.putExtra("docid", docid);
    intent.putExtra("channelid", channelId);
    activity.startActivity(intent);
    activity.overridePendingTransition(0, 0);
  }

  public void onBack(View v) {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(0, 0);
    hideHandler.removeMessages(1);
    if (videoView != null)
      videoView.stopPlayback();
  }

  public int getPageType() {
    return Page.PageVideoPlay;
  }

  @Override
  protected void onStop() {
    super.onStop();
    hideHandler.removeMessages(1);
    unbindService(audioConnection);
    // Reports only a positive count with both ids present; resetting to 0 keeps a later stop from
    // reporting the same seconds again.
    if (watchedSeconds > 0 && (!TextUtils.isEmpty(docId))
        && (!TextUtils.isEmpty(channelId)) && watchedSeconds < Integer.MAX_VALUE) {
      StatsReporter.reportVideoDuration(getPageType(),
          (int) watchedSeconds, docId, channelId);
      watchedSeconds = 0;
    }

    if (videoView != null)
      videoView.stopPlayback();

    if (audioService != null) {
      // pause the audio player if it was playing
      if (playState == PlaybackState.STATE_PLAYING) {
        audioService.pause();
        playState = PlaybackState.STATE_NONE;
      }
      // Dropped after unbinding, so the next onStart's connection must supply the service again.
      audioService = null;

    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mediaController == null) {
      mediaController = new MediaController(this);
      videoView.setMediaController(mediaController);
    }
    startedAt = System.currentTimeMillis();
    // Restores the position taken in onPause or restored from saved state, then resets to -1 so
    // the seek happens only once.
    if (seekPosition >= 0 && videoView != null) {
      videoView.seekTo(seekPosition);
      seekPosition = -1;
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The position must be read before stopPlayback, which ends the playback.
    seekPosition = videoView.getCurrentPosition();
    videoView.stopPlayback();
    // Truncating division: a spell of 10,700 ms adds 10.
    watchedSeconds += (System.currentTimeMillis() - startedAt) / 1000;
    if (videoView != null) {
      if (videoView != null)
        videoView.pause();

    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("url", videoUrl);
    // onRestoreInstanceState runs after onStart and before onResume, so the restored position is
    // what onResume seeks to.
    outState.putInt("progress", seekPosition);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (savedInstanceState != null) {
      videoUrl = savedInstanceState.getString("url");
      seekPosition = savedInstanceState.getInt("progress", -1);
    }
  }
}
