package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;

/** The share guide's moments button: closes the guide and shares the card to the WeChat timeline. */
public class ShareFriendsClickListener extends ShareMaskClickListener {

    public ShareFriendsClickListener(GoChinaCardView view, FrameLayout root, View mask, View image, View wechat, View timeline) {
        super(view, root, mask, image, wechat, timeline);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        GoChinaCardView.shareToWechat(view, true);
    }
}
