package unnamed;

/** Hears the article screen's switcher being swiped: to the next article, or back. */
public interface SwipeListener {
    void onSwipeBack();

    void onSwipeNext();
}
