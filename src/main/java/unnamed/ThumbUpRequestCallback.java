package unnamed;

import com.wellatro.news.R;
import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;

/** Shows the server's count once the GoChina card's thumb-up is answered, or tells of a failure. */
public class ThumbUpRequestCallback implements TaskListener {
    private final GoChinaCardView view;

    public ThumbUpRequestCallback(GoChinaCardView view) {
        this.view = view;
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        RequestTask request = (RequestTask) task;
        if (request.isSuccess()) {
            view.oilNumber.setText(String.valueOf(request.getCount()));
        } else {
            ToastUtil.show(R.string.thumb_up_failed);
        }
    }
}
