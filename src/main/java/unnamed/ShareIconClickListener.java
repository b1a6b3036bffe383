package unnamed;

import android.view.View;

import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;

/** A tap on the share guide's image shares the GoChina card to a WeChat chat. */
public class ShareIconClickListener implements View.OnClickListener {
    private final GoChinaCardView view;

    public ShareIconClickListener(GoChinaCardView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        GoChinaCardView.shareToWechat(view, false);
    }
}
