package unnamed;

import com.wellatro.news.test.TestLargeScaleActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The large-scale routines: each calls its API path round after round while the screen's running
 * flag holds, and hands each answer to a chain of callbacks: one writes the result, the next reads
 * what the following round asks for.
 */
public class LargeScaleTestRunner {

    public interface Callback {
        /** A call of the routine has been answered, after the given milliseconds; in the background. */
        void onResult(ApiRequest request, long millis) throws JSONException;
    }

    private static final long ROUND_PAUSE_MS = 200;
    private static final int PAGE_SIZE = 3;

    private final TestLargeScaleActivity activity;
    private final LargeScaleTestTask task;
    private int round;
    /** The app config version that the next round asks for changes since. */
    private int configVersion;
    private int page;

    public LargeScaleTestRunner(TestLargeScaleActivity activity, LargeScaleTestTask task) {
        this.activity = activity;
        this.task = task;
    }

    public void run(int routine) {
        if (routine != 0 && routine != 1) {
            task.output("More APIs are under construction.");
            return;
        }
        Callback print = (request, millis) -> task.output("#" + round + " " + (request.isSuccess()
                ? "ok" : "failed " + request.getErrorCode() + " " + request.getErrorMessage()) + ", " + millis + " ms");
        Callback chain = activity.createCallback(print, routine == 0 ? this::readConfig : this::readNews);
        Object lock = TestLargeScaleActivity.getLock(activity);
        try {
            for (round = 1; activity.running; round++) {
                ApiRequest request = new ApiRequest(routine == 0 ? "appx/config" : "news/best", null);
                if (routine == 0) {
                    request.addParam("version", configVersion);
                } else {
                    request.addParam("page", page);
                    request.addParam("count", PAGE_SIZE);
                }
                long start = System.currentTimeMillis();
                request.execute();
                chain.onResult(request, System.currentTimeMillis() - start);
                synchronized (lock) {
                    lock.wait(ROUND_PAUSE_MS);
                }
            }
        } catch (InterruptedException | JSONException e) {
            task.output(e.toString());
        }
        task.output("Stopped after " + (round - 1) + " rounds.");
    }

    private void readConfig(ApiRequest request, long millis) throws JSONException {
        JSONArray files = request.getResponse().getJSONArray("files");
        task.output("   app version " + request.getResponse().getInt("version") + " since " + configVersion
                + ": " + files.length() + " files updated");
        configVersion = request.getResponse().getInt("version");
    }

    private void readNews(ApiRequest request, long millis) throws JSONException {
        JSONArray items = request.getResponse().getJSONArray("items");
        StringBuilder titles = new StringBuilder("   page " + page + ":");
        for (int i = 0; i < items.length(); i++) {
            titles.append(" [").append(items.getJSONObject(i).getString("title")).append(' ')
                    .append(items.getJSONObject(i).getInt("likes")).append(" likes]");
        }
        task.output(titles.toString());
        page = items.length() < PAGE_SIZE ? 0 : page + 1;
    }
}
