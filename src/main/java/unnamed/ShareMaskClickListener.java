package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;

/** A tap on the share guide's mask closes the guide: its views leave the window. */
public class ShareMaskClickListener implements View.OnClickListener {
    protected final GoChinaCardView view;
    private final FrameLayout root;
    private final View[] overlays;

    public ShareMaskClickListener(GoChinaCardView view, FrameLayout root, View mask, View image, View wechat, View timeline) {
        this.view = view;
        this.root = root;
        this.overlays = new View[] {mask, image, wechat, timeline};
    }

    @Override
    public void onClick(View v) {
        for (View overlay : overlays) {
            root.removeView(overlay);
        }
    }
}
