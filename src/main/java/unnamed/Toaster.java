package unnamed;

/** Another name of ToastUtil. */
public class Toaster extends ToastUtil {
}
