/*
 * Passes the card view and the third link to FirstItemClickListener, with null as its third
 * argument.
 */
package unnamed;

import android.util.Pair;

import com.wellatro.news.ui.newslist.cardWidgets.CardExternalSearchView;

/** FirstItemClickListener for the card's third link. */
public class ThirdItemClickListener extends FirstItemClickListener {

    public ThirdItemClickListener(CardExternalSearchView view, Pair<String, String> link) {
        super(view, link, null);
    }
}
