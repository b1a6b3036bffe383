/*
 * Receives broadcasts from the JPush SDK and acts on two of them. A pass-through message is parsed
 * into PushData and handed to HipuService. A tapped notification is parsed the same way and opened
 * as the activity that PushHelper builds. Both paths do nothing while the application's
 * pushEnabled flag is off. Both report the message id back to JPush, then either mark a news push
 * in NewsState or, for a topic target, fire a report event and a stats log. Registration,
 * connection changes and unknown actions are only logged, and a plain notification arrival is
 * ignored.
 */
package com.wellatro.news.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.HipuService;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventReporter;
import unnamed.LogUtil;
import unnamed.NewsState;
import unnamed.PushData;
import unnamed.PushHelper;
import unnamed.StatsLogger;

public class YdJPushMessageReceiver extends BroadcastReceiver {
    /**
     * The tag is the runtime simple class name, so a subclass would log under its own name.
     */
    private final String tag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent with a null or empty action is dropped without any logging.
        if (!TextUtils.isEmpty(action)) {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtil.info(tag, "[MyReceiver] get Registration Id : " + regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                // A missing or empty message body is skipped; the message id goes along so the
                // handler can report it back to JPush.
                if (!TextUtils.isEmpty(message)) {
                    Log.d(tag, "receive message : " + message);
                    handlePassThroughMessage(context, message, bundle.getString(JPushInterface.EXTRA_MSG_ID));
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
                // nothing to do
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
                // A notification without an extras string is not handled, since the PushData that
                // picks the target is parsed from those extras.
                if (! TextUtils.isEmpty(extra)) {
                    Log.d(tag, "notification opened which id is : " + msgId + " has extras : " + extra);
                    handleNotificationClick(context, extra, msgId);
                }
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtil.debug(tag, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtil.info(tag, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }
    }

    private void handlePassThroughMessage(Context context, String message, String id) {
        // When pushes are disabled, the message is discarded before any parsing.
        if (! HipuApplication.getInstance().pushEnabled) return;

        try {
            JSONObject json = new JSONObject(message);
            PushData data = PushData.fromJson(json);

            // PushData.fromJson may return null, which is checked first. Besides the types
            // PushHelper supports, this path also accepts "ping", which the notification-click
            // path does not.
            if (data != null && (PushHelper.isSupportedType(data.type) || "ping".equals(data.type))) {
                Intent serviceIntent = new Intent(context, HipuService.class);
                serviceIntent.putExtra("pushdata", data);
                // These two fixed numbers go to HipuService as extras and are read there.
                serviceIntent.putExtra("service_type", 10);
                serviceIntent.putExtra("push_platform", 5);
                context.startService(serviceIntent);

                JPushInterface.reportNotificationOpened(context, id);

                // A "news" push only sets hasNewsPush. Any other type reads the target's type, and
                // only "topic" triggers event 3028 and the receivePushList log.
                if ("news".equals(data.type)) {
                    NewsState.getInstance().hasNewsPush = true;
                } else {
                    if ("topic".equals(data.target.type)) {
                        EventReporter.report(3028);
                        StatsLogger.log(null, "receivePushList");
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged with the raw text and dropped, so no service is started and
            // nothing is reported.
            Log.e(tag, "Got exception when receving JPush pass-hrough message: \n" + message);
        }
    }

    private void handleNotificationClick(Context context, String extra, String id) {
        if (! HipuApplication.getInstance().pushEnabled) return;

        try {
            JSONObject json = new JSONObject(extra);
            PushData data = PushData.fromJson(json);

            if (data != null && PushHelper.isSupportedType(data.type)) {
                Intent intent = PushHelper.createIntent(context, data);

                // createIntent may return null. In that case no activity starts and the open is
                // not reported.
                if (intent != null) {
                    context.startActivity(intent);
                    JPushInterface.reportNotificationOpened(context, id);
                    if ("news".equals(data.type)) {
                        NewsState.getInstance().hasNewsPush = true;
                    } else {
                        if ("topic".equals(data.target.type)) {
                            EventReporter.report(3028);
                            StatsLogger.log(null, "receivePushList");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(tag, "Got exception after click JPush notification: \n" + extra);
        }
    }
}
