package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.api.NewsApiServer;
import unnamed.ApiServer;

/**
 * The start command: plays the host's part under Robolectric. Starts the API stand-in, launches
 * the launcher activity (or -Dactivity=CLASS, as am start would; -Dlater=true for a later run),
 * follows each activity that gets
 * started, prints each screen's class and texts, and writes a screenshot of each to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the api.port system property, 0 when unset.
        NewsApiServer server = NewsApiServer.start(Integer.getInteger("api.port", 0));
        ApiServer.setCurrent(server.baseUrl());
        System.out.println("API stand-in at " + server.baseUrl());
        // -Dlater=true starts as a later run does: the guide slides and the guide were seen before.
        unnamed.PreferenceHelper.put("guide_slide_showed", Boolean.getBoolean("later"));
        unnamed.PreferenceHelper.put("first_launch", !Boolean.getBoolean("later"));
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            // The launcher lookup is limited to the app's own package and takes the first match;
            // with none found, get(0) throws.
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            name = found.get(0).activityInfo.name;
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        File dir = new File("target/screens");
        dir.mkdirs();
        java.util.ArrayDeque<Intent> queue = new java.util.ArrayDeque<>();
        queue.add(intent);
        // Screen numbers start at 1 and the crawl stops after 8, even with started activities
        // still queued.
        for (int screen = 1; !queue.isEmpty() && screen <= 8; screen++) {
            intent = queue.poll();
            // setup drives the activity through create, start and resume; a class that is not an
            // Activity fails at asSubclass.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            System.out.println("== screen " + screen + ": " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            printTexts(decor);
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            screenshot(decor, png);
            System.out.println("   screenshot: " + png.getPath());
            // addFirst reverses the order in which getNextStartedActivity hands the intents out,
            // so the last one returned is queued first.
            java.util.LinkedList<Intent> started = new java.util.LinkedList<>();
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.addFirst(next);
            }
            queue.addAll(started);
        }
        // The server is stopped only when the crawl ends without an exception.
        server.stop();
    }

    /** Lets posted work, delays and background requests run for a few seconds of app time. */
    private static void settle() throws InterruptedException {
        // 30 rounds of 100 ms give 3 s of app time, with 20 ms of real sleep per round, about 0.6
        // s, for background threads.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass with non-empty text is printed with its simple class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(View decor, File png) throws Exception {
        // The decor is measured and laid out again at a fixed 480×800, so every screenshot has the
        // same size.
        int width = 480, height = 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
