package unnamed;

/** Records that an article was opened from a push message. */
public class ViewTracker extends ShareTracker {

    public ViewTracker(ListDataCallback callback) {
        super(callback);
        addParam("page", "pushView");
    }
}
