/*
 * Drives the push broadcast receiver end to end by broadcasting intents shaped like the push
 * SDK's, then checking what the receiver caused: the service intent, opened screens, notifications
 * and reports on the test server. Pending push, opened-message list and news-push flag are static,
 * so each test clears them first or they would carry over between tests. Robolectric only records
 * a started service without running it, so startedService takes the queued intent and runs
 * HipuService on it. The log level is reset to DEBUG after each test.
 */
package com.wellatro.news.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.wellatro.news.AppTest;
import com.wellatro.news.HipuApplication;
import com.wellatro.news.HipuService;
import com.wellatro.news.R;
import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.content.NewsActivity;
import com.wellatro.news.ui.lists.ContentListActivity;
import com.wellatro.news.ui.navibar.NavibarHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import standin.api.NewsRoutes;

import unnamed.LogUtil;
import unnamed.NewsState;
import unnamed.PreferenceHelper;
import unnamed.PushData;

public class YdJPushMessageReceiverTest extends AppTest {

    private Application app;

    @Before
    public void clearPushState() {
        // Broadcasts go out through this application, and its started-service and started-activity
        // queues are read back from it.
        app = RuntimeEnvironment.getApplication();
        // These three are process-wide and outlive a test, so a push left over from an earlier
        // test would satisfy or break the assertions below.
        HipuService.clearPendingPush();
        JPushInterface.openedMessages.clear();
        NewsState.getInstance().hasNewsPush = false;
    }

    @After
    public void resetLogLevel() {
        LogUtil.setLogLevel(Log.DEBUG);
    }

    /** Sends the broadcast as the push SDK does, with message id "m1". */
    private void receive(String action, String key, String value) {
        // Every broadcast carries message id "m1", which is why tests expect opened messages to be
        // exactly ["m1"] after one handled push.
        app.sendBroadcast(new Intent(action).putExtra(key, value).putExtra(JPushInterface.EXTRA_MSG_ID, "m1"));
        // Idling the main looper runs the receiver's onReceive before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs HipuService on the intent that started it, as the system would; null when none was started. */
    private Intent startedService() {
        // Each call takes the oldest recorded start off the queue, so a second call returns the
        // next start or null.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            assertEquals(HipuService.class.getName(), started.getComponent().getClassName());
            // Runs onCreate and then onStartCommand with flags 0 and start id 1, so the service
            // handles the intent synchronously inside the test.
            Robolectric.buildService(HipuService.class, started).create().startCommand(0, 1);
        }
        return started;
    }

    private boolean reported(String key, String value) {
        // Server threads append reports while the test reads them, so the read holds the list's
        // lock.
        synchronized (server.reports) {
            return server.reports.stream().anyMatch(report -> value.equals(report.get(key)));
        }
    }

    @Test
    public void passThroughNewsReachesTheServiceAndHomeShowsItsDialog() throws Exception {
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"type\":\"news\",\"message\":\"Big news\",\"docid\":\"d42\"}");
        Intent started = startedService();
        // The receiver tags the service intent with these two extras; the assertions pin their
        // values.
        assertEquals(10, started.getIntExtra("service_type", 0));
        assertEquals(5, started.getIntExtra("push_platform", 0));
        assertEquals(Collections.singletonList("m1"), JPushInterface.openedMessages);
        // The flag makes the home screen show this push when it opens next.
        assertTrue(NewsState.getInstance().hasNewsPush);

        // Without this the home screen would take its first-launch path instead of showing the
        // push dialog.
        PreferenceHelper.putBoolean("first_launch", false);
        NavibarHomeActivity home = start(NavibarHomeActivity.class);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_message);
        assertEquals("Big news", message.getText().toString());
        // The dialog's right button opens the article, carrying the pushed docid through.
        ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_right).performClick();
        assertEquals("d42", shadowOf(home).getNextStartedActivity().getStringExtra("docid"));
    }

    @Test
    public void pingReachesTheServiceAndATopicListIsReportedAndNotified() throws Exception {
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"type\":\"ping\"}");
        // The service intent carries the parsed message as a serializable PushData.
        assertEquals("ping", ((PushData) startedService().getSerializableExtra("pushdata")).type);

        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"type\":\"list\",\"title\":\"Olympics today\",\"target\":{\"type\":\"topic\",\"id\":\"t9\",\"name\":\"Olympics\"}}");
        startedService();
        // Reporting happens on a background request, so the test polls until the server has seen
        // both the action and the name.
        waitFor(() -> reported("action", "3028") && reported("name", "receivePushList"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Olympics today", shadowOf(notification).getContentTitle().toString());
        // The notification's pending intent keeps the intent it would start: the topic list, with
        // the topic id as its channel id.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ContentListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("t9", open.getStringExtra("channelid"));
        // The earlier ping is still the pending push; the list message did not replace it.
        assertEquals("ping", ((PushData) HipuService.getPendingPush()).type);
    }

    @Test
    public void openedNotificationOpensItsArticleOrPage() throws Exception {
        // The article is published on the server first so the screen the push opens can load it.
        NewsRoutes.Doc pushed = NewsRoutes.of(server).publish("c202", "Pushed story");
        // A tapped notification brings its payload in the extra extra, not in the message extra as
        // pass-through messages do.
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"type\":\"news\",\"docid\":\"" + pushed.docId + "\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());
        NewsActivity article = start(NewsActivity.class, opened);
        waitFor(() -> ((TextView) article.viewSwitcher.getCurrentView().findViewById(R.id.news_content)).getText().toString().contains("Pushed story"));
        // Opening is reported once, with the broadcast's message id.
        assertEquals(Collections.singletonList("m1"), JPushInterface.openedMessages);

        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"type\":\"url\",\"target\":{\"url\":\"http://example.org/p\"}}");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HipuWebViewActivity.class.getName(), page.getComponent().getClassName());
        // A url push opens the in-app web page on the target's url.
        assertEquals("http://example.org/p", page.getStringExtra("url"));
    }

    @Test
    public void unsupportedTypeBadJsonMissingDocidOrPushOffDoNothing() {
        // An unsupported type, malformed JSON, and a docid with no type.
        for (String message : Arrays.asList("{\"type\":\"video\"}", "{oops", "{\"docid\":\"d1\"}")) {
            receive(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, message);
        }
        // A news push with no docid.
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"news\"}");
        // With push turned off even well-formed pushes are dropped.
        HipuApplication.getInstance().pushEnabled = false;
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "{\"type\":\"news\",\"docid\":\"d1\"}");
        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"type\":\"news\",\"docid\":\"d1\"}");
        // None of the six broadcasts started a service or a screen.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(JPushInterface.openedMessages.isEmpty());
        assertFalse(NewsState.getInstance().hasNewsPush);
    }

    @Test
    public void registrationIdAndConnectionChangesAreLogged() {
        LogUtil.setLogLevel(Log.DEBUG);
        receive(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-1");
        // The connection extra is a boolean, which receive cannot send, so this broadcast is built
        // by hand.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, true));
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder log = new StringBuilder();
        // ShadowLog keeps every Log call, so the receiver's messages can be read back by tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YdJPushMessageReceiver")) {
            log.append(item.msg).append('\n');
        }
        assertTrue(log.toString(), log.toString().contains("Registration Id : reg-1"));
        assertTrue(log.toString(), log.toString().contains("connected state change to true"));
    }
}
