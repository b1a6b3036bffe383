package unnamed;

import com.wellatro.news.test.TestLargeScaleActivity;

import org.json.JSONException;

/**
 * Two callbacks as one: the previous one hears every answer; the next one only a successful
 * answer, while the test is still running.
 */
public class ChainedTestCallback implements LargeScaleTestRunner.Callback {

    private final TestLargeScaleActivity activity;
    private final LargeScaleTestRunner.Callback next;
    private final LargeScaleTestRunner.Callback previous;

    public ChainedTestCallback(TestLargeScaleActivity activity, LargeScaleTestRunner.Callback next, LargeScaleTestRunner.Callback previous) {
        this.activity = activity;
        this.next = next;
        this.previous = previous;
    }

    @Override
    public void onResult(ApiRequest request, long millis) throws JSONException {
        if (previous != null) {
            previous.onResult(request, millis);
        }
        if (next != null && activity.running && request.isSuccess()) {
            next.onResult(request, millis);
        }
    }
}
