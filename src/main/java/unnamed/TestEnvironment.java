package unnamed;

/** The test settings in force: the saved local DNS mappings, read again whenever the test menu shows. */
public class TestEnvironment {

    public static void refresh() {
        LocalDnsStore.getInstance().load();
    }
}
