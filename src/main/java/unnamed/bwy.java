package unnamed;

import de.greenrobot.event.EventBus;

/** The app's event bus under a shrunk name: a() is the default bus, e(event) posts. */
public class bwy {

    private static final bwy INSTANCE = new bwy();

    public static bwy a() {
        return INSTANCE;
    }

    public void e(Object event) {
        EventBus.getDefault().post(event);
    }
}
