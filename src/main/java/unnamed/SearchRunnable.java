package unnamed;

import android.util.Pair;

import com.wellatro.news.ui.newslist.cardWidgets.CardExternalSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the external search card's page off the UI thread, shows its first three links on the UI
 * thread while the view still shows that card, and starts the report of where the links lead.
 */
public class SearchRunnable implements Runnable {
    private final CardExternalSearchView view;

    public SearchRunnable(CardExternalSearchView view) {
        this.view = view;
    }

    @Override
    public void run() {
        final SearchCardItem item = CardExternalSearchView.getItemData(view);
        final String page = CardExternalSearchView.getSearchPage(view);
        if (page == null) {
            return;
        }
        final List<Pair<String, String>> links = new ArrayList<Pair<String, String>>();
        CardExternalSearchView.extractLinks(view, page, links, 3);
        view.post(new Runnable() {
            @Override
            public void run() {
                if (CardExternalSearchView.getItemData(view) != item) {
                    return; // the view shows another search card now
                }
                CardExternalSearchView.bindSearchLinks(view, links);
                view.new RedirectResolveTask().execute(page);
            }
        });
    }
}
