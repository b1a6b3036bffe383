package unnamed;

/** Hears when an ApiTask has finished, on the UI thread. */
public interface TaskListener {
    void onTaskFinished(ApiTask task);
}
