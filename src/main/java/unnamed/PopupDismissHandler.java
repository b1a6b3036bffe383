package unnamed;

import android.widget.PopupWindow;

import com.wellatro.slim.ui.widgets.NewsListView;

/** The news list's main popup has closed: its sub-popup goes with it. */
public class PopupDismissHandler implements PopupWindow.OnDismissListener {

    private final NewsListView view;

    public PopupDismissHandler(NewsListView view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.mainPopup = null;
        if (view.subPopup != null) {
            view.subPopup.dismiss();
            view.subPopup = null;
        }
    }
}
