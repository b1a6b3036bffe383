/*
 * Passes the view, the second link's string pair and the report values to FirstItemClickListener,
 * adding no behaviour of its own.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Pair;

import com.wellatro.news.ui.newslist.cardWidgets.CardExternalSearchView;

/** FirstItemClickListener for the card's second link. */
public class SecondItemClickListener extends FirstItemClickListener {

    public SecondItemClickListener(CardExternalSearchView view, Pair<String, String> link, ContentValues values) {
        super(view, link, values);
    }
}
