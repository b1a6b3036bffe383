package unnamed;

/** The app's event bus: greenrobot EventBus. */
public class EventBus extends de.greenrobot.event.EventBus {
}
