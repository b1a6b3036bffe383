/*
 * Plays one audio stream at a time with a MediaPlayer and keeps its progress as a PlaybackState
 * constant that bound clients read through getPlayState. A start command with a "url" extra goes
 * to play, which releases any earlier player before preparing the new one asynchronously. The
 * prepared listener then starts playback. Clients bind to get the service itself through
 * LocalBinder and may call pause, and onDestroy releases the player.
 */
package com.wellatro.news.extensions.audio.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

/**
 * The app's audio player: started with the "url" extra it plays that audio; bound, it gives
 * itself to the client, which reads its state (PlaybackState's values) and may pause it.
 */
public class AudioPlayerService extends Service {

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    /**
     * Starts at STATE_NONE. It becomes BUFFERING in play, PLAYING once prepared, PAUSED on pause,
     * and ERROR when the data source is rejected.
     */
    private int playState = PlaybackState.STATE_NONE;

    public class LocalBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url != null) {
            play(url);
        }
        return START_NOT_STICKY;
    }

    private void play(String url) {
        // Releasing first means a second start command stops the first audio rather than leaving
        // two players running.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (IOException e) {
            playState = PlaybackState.STATE_ERROR;
            return;
        }
        player.setOnPreparedListener(mp -> {
            mp.start();
            playState = PlaybackState.STATE_PLAYING;
        });
        playState = PlaybackState.STATE_BUFFERING;
        player.prepareAsync();
    }

    public int getPlayState() {
        return playState;
    }

    public void pause() {
        // Only a playing player pauses; while buffering, after an error or with no player this
        // does nothing.
        if (player != null && playState == PlaybackState.STATE_PLAYING) {
            player.pause();
            playState = PlaybackState.STATE_PAUSED;
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
