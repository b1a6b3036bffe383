package unnamed;

/** The listener of an ApiRequest. */
public interface RequestListener extends TaskListener {
}
