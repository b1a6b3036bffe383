package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Work that runs off the UI thread and then tells its listener on the UI thread. */
public abstract class ApiTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected TaskListener listener;
    private Future<?> running;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void dispatch() {
        running = EXECUTOR.submit(() -> {
            execute();
            MAIN.post(this::finish);
        });
    }

    /** Stops work still running and drops the listener, for a screen that is going away. */
    public void release() {
        listener = null;
        if (running != null) {
            running.cancel(true);
        }
    }

    /** Runs in the background. */
    protected abstract void execute();

    private void finish() {
        if (listener != null) {
            listener.onTaskFinished(this);
        }
    }
}
