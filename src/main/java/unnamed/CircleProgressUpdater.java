package unnamed;

import com.wellatro.news.ui.widgets.CircleProgress;

/** Redraws a CircleProgress on the UI thread after its progress changed. */
public class CircleProgressUpdater implements Runnable {
    private final CircleProgress view;

    public CircleProgressUpdater(CircleProgress view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
