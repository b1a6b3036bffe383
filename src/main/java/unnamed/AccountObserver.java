/*
 * Holds a static, process-wide list of listeners that notifyChanged calls in the order they were
 * added; a listener added twice is called twice.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Tells its listeners when the logged-in account changes. */
public class AccountObserver {
    private static final List<Listener> listeners = new ArrayList<Listener>();

    public interface Listener {
        void onAccountChanged();
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void notifyChanged() {
        // Iterating over a copy lets a listener add or remove listeners during its callback
        // without a ConcurrentModificationException.
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            listener.onAccountChanged();
        }
    }
}
