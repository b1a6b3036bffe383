package com.wellatro.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.api.NewsApiServer;
import unnamed.ApiServer;

/** Base of the app's tests: the API stand-in on loopback, and the app's settings pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected NewsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsApiServer.start(0);
        ApiServer.setCurrent(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the UI thread's queue until the condition holds, letting background requests finish. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The class name of the activity that the given one started last. */
    protected static String nextActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
