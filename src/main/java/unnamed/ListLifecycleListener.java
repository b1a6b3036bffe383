package unnamed;

/** Something that a news list registers and that loses its callback when the list is destroyed. */
public interface ListLifecycleListener {
    void setDataCallback(ListDataCallback callback);
}
