package unnamed;

/** Another name of LogUtil. */
public class LogUtils extends LogUtil {
}
