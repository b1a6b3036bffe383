package unnamed;

/** Setup of the debug screens: the hybrid app's folder is checked again, so that they show its state now. */
public class DebugConfig {

    public static void init() {
        HybridAppStore.getInstance().verify();
    }
}
