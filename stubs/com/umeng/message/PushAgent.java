package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for the Umeng push SDK's PushAgent: no push service is reachable here. It keeps what
 * the app tells it (app starts, the alias of the signed-in account) on this device.
 */
public class PushAgent {

    private static PushAgent instance;

    private int appStarts;
    private String alias;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Counts one launch of the app, which the push service uses for its statistics. */
    public void onAppStart() {
        appStarts++;
    }

    /** Addresses this device's pushes to the given account alias. */
    public void setAlias(String alias) {
        this.alias = alias;
    }
}
