package unnamed;

/** Another name of LogUtil. */
public class LogSettings extends LogUtil {
}
