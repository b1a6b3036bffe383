package unnamed;

import android.content.ContentValues;
import android.util.Pair;
import android.view.View;

import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.newslist.cardWidgets.CardExternalSearchView;

/**
 * A tap on a link of the external search card: opens the link's page and reports the click.
 * SecondItemClickListener and ThirdItemClickListener are this listener under other names.
 */
public class FirstItemClickListener implements View.OnClickListener {
    private final CardExternalSearchView view;
    private final Pair<String, String> link;
    private final ContentValues values;

    public FirstItemClickListener(CardExternalSearchView view, Pair<String, String> link, ContentValues values) {
        this.view = view;
        this.link = link;
        this.values = values;
    }

    @Override
    public void onClick(View v) {
        HipuWebViewActivity.launch(view.getContext(), link.second, null, null);
        ContentValues report = values == null ? new ContentValues() : new ContentValues(values);
        report.put("url", link.second);
        StatsReporter.report(3099, report);
    }
}
