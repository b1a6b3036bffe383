package unnamed;

/** The app's event bus: greenrobot EventBus (getDefault, register, post, onEventMainThread). */
public class EventBus extends de.greenrobot.event.EventBus {
}
