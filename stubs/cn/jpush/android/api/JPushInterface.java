package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the JPush SDK's interface: the broadcast actions and extras that its receiver
 * reads, and the report of an opened message, which it records. No push service is reached.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "jpush.standin.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "jpush.standin.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "jpush.standin.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "jpush.standin.NOTIFICATION_OPENED";
    public static final String ACTION_CONNECTION_CHANGE = "jpush.standin.CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = "jpush.standin.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "jpush.standin.MESSAGE";
    public static final String EXTRA_MSG_ID = "jpush.standin.MSG_ID";
    public static final String EXTRA_EXTRA = "jpush.standin.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "jpush.standin.CONNECTION_CHANGE";

    /** The ids of the messages reported opened, in order. */
    public static final List<String> openedMessages = Collections.synchronizedList(new ArrayList<>());

    public static void reportNotificationOpened(Context context, String msgId) {
        openedMessages.add(msgId);
    }
}
