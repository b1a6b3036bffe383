package unnamed;

/** Asks the screen on the event bus to show a toast with this text. */
public class ToastEvent {

    public final String message;

    public ToastEvent(String message) {
        this.message = message;
    }
}
