package unnamed;

/** LogUtil under the name the home screen uses, with its one-argument form. */
public class ClientLog extends LogUtil {

    public static void log(String message) {
        log("ClientLog", message);
    }
}
