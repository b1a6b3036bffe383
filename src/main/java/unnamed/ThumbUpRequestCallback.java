package unnamed;

import com.wellatro.news.R;
import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;

/** Once the GoChina card's thumb-up is answered, its item is liked with the server's count, which shows; or tells of a failure. */
public class ThumbUpRequestCallback implements TaskListener {
    private final GoChinaCardView view;

    public ThumbUpRequestCallback(GoChinaCardView view) {
        this.view = view;
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        RequestTask request = (RequestTask) task;
        if (request.isSuccess()) {
            GoChinaItem item = GoChinaCardView.getItem(view);
            item.liked = true;
            item.oilCount = request.getCount();
            view.oilNumber.setText(String.valueOf(item.oilCount));
        } else {
            ToastUtil.show(R.string.thumb_up_failed);
        }
    }
}
