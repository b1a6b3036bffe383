package com.wellatro.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.io.Serializable;

import unnamed.CacheCleaner;
import unnamed.PushData;
import unnamed.PushHelper;
import unnamed.PushMessage;

/**
 * The app's background service, told what to do by the "service_type" extra: 10 keeps the push in
 * "pushdata" until home shows it, or posts it as a notification when it opens another screen than
 * an article (home's dialog opens articles only), 20 clears the image cache, 30 stops the service
 * as the app exits.
 */
public class HipuService extends Service {
    private static PushMessage pendingPush;
    private static int lastNotificationId;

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
            Intent open = data instanceof PushData ? PushHelper.createIntent(this, (PushData) data) : null;
            if (open != null && !"news".equals(((PushData) data).type)) {
                postNotification((PushData) data, open);
            } else if (data instanceof PushMessage) {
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

    private void postNotification(PushMessage push, Intent open) {
        int id = ++lastNotificationId;
        PendingIntent pending = PendingIntent.getActivity(this, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this).setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(push.title).setContentText(push.message).setContentIntent(pending).setAutoCancel(true).build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
