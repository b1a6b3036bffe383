package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.wellatro.news.R;
import com.wellatro.news.test.TestLargeScaleActivity;

/** Runs the chosen large-scale routine in the background and writes its output lines on the screen. */
public class LargeScaleTestTask extends AsyncTask<Integer, String, Void> {

    private final TestLargeScaleActivity activity;

    public LargeScaleTestTask(TestLargeScaleActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Integer... routine) {
        new LargeScaleTestRunner(activity, this).run(routine[0]);
        return null;
    }

    /** Adds a line to the screen's output; from the background. */
    void output(String line) {
        publishProgress(line);
    }

    @Override
    protected void onProgressUpdate(String... lines) {
        activity.outputView.append(lines[0] + "\n");
        activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.running = false;
        activity.startButton.setText(R.string.test_start);
        activity.spinner.setEnabled(true);
    }
}
