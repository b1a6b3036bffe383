package com.wellatro.news;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;

import unnamed.CacheCleaner;
import unnamed.PushMessage;

/**
 * The app's background service, told what to do by the "service_type" extra: 10 keeps the push in
 * "pushdata" until home shows it, 20 clears the image cache, 30 stops the service as the app exits.
 */
public class HipuService extends Service {
    private static PushMessage pendingPush;

    public static synchronized PushMessage getPendingPush() {
        return pendingPush;
    }

    public static synchronized void clearPendingPush() {
        pendingPush = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int type = intent == null ? 0 : intent.getIntExtra("service_type", 0);
        if (type == 10) {
            Serializable data = intent.getSerializableExtra("pushdata");
            if (data instanceof PushMessage) {
                synchronized (HipuService.class) {
                    pendingPush = (PushMessage) data;
                }
            }
        } else if (type == 20) {
            new Thread(CacheCleaner::clearAll).start();
        } else if (type == 30) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
