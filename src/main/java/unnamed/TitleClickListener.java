package unnamed;

import android.content.ContentValues;
import android.view.View;

import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.newslist.cardWidgets.CardExternalSearchView;

/** A tap on the external search card's title bar: opens the whole search page and reports it. */
public class TitleClickListener implements View.OnClickListener {
    private final CardExternalSearchView view;
    private final ContentValues values;

    public TitleClickListener(CardExternalSearchView view, ContentValues values) {
        this.view = view;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        HipuWebViewActivity.launch(view.getContext(), CardExternalSearchView.getItemData(view).searchUrl,
                values.getAsString("impid"), values.getAsString("logmeta"));
        StatsReporter.report(3097, values);
    }
}
