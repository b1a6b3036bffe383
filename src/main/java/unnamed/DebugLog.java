package unnamed;

/** Another name of LogUtil. */
public class DebugLog extends LogUtil {
}
