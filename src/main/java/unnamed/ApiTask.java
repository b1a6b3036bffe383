package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Work that runs off the UI thread and then tells its listener on the UI thread. */
public abstract class ApiTask {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected TaskListener listener;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    public void dispatch() {
        EXECUTOR.execute(() -> {
            execute();
            MAIN.post(this::finish);
        });
    }

    /** Runs in the background. */
    protected abstract void execute();

    private void finish() {
        if (listener != null) {
            listener.onTaskFinished(this);
        }
    }
}
