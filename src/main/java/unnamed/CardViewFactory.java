/*
 * Maps a news entry's "ctype" to a report.protoc.Card number by reflection, parses the entry into
 * card data, and binds that data to a reusable list view. The data classes differ: NewsItem
 * subclasses carry an int cardType, unnamed.Card keeps its ctype string, and the champion card is
 * a bare ArrayList. getViewType inspects the class to find the type and returns that type's index
 * in TYPES, and getView switches on TYPES at that index, so both depend on the same ordering.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.wellatro.news.report.protoc.Card;
import com.wellatro.news.ui.newslist.cardWidgets.AppRecommendInSideChannelCardView;
import com.wellatro.news.ui.newslist.cardWidgets.CardExternalSearchView;
import com.wellatro.news.ui.newslist.cardWidgets.FunctionCardView;
import com.wellatro.news.ui.newslist.cardWidgets.GoChinaCardView;
import com.wellatro.news.ui.newslist.cardWidgets.OlympicChampionCardView;
import com.wellatro.news.ui.newslist.cardWidgets.OlympicGoldCardView;
import com.wellatro.news.ui.newslist.cardWidgets.OlympicNewsListHeaderCardView;
import com.wellatro.news.ui.newslist.cardWidgets.OlympicTallyCardView;
import com.wellatro.slim.ui.widgets.NewsListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The news list's card views: which card types (the numbers of report.protoc.Card) have one, the
 * card's data read from its entry of a channel's news, and its view, made or reused.
 */
public class CardViewFactory {

    /** The card types with a card view; a type's place here is its view type. */
    private static final int[] TYPES = {Card.feature_explore, Card.feature_group, Card.feature_browser,
            Card.externalsearch, Card.olympic_tally, Card.olympic_newslist, Card.olympic_gold, Card.olympic_thumbup,
            Card.champion_navigation, Card.recommend_appcard_view};

    /**
     * The adapter must report this many view types; for example olympic_gold is at index 6 of the
     * ten.
     */
    public static final int VIEW_TYPE_COUNT = TYPES.length;

    /** The number that report.protoc.Card gives a card type's name, or 0. */
    public static int typeOf(String name) {
        try {
            // Reads the public static int field of Card with that exact name; an unknown or
            // non-int name throws, which falls back to cardUnknown.
            return Card.class.getField(name).getInt(null);
        } catch (Exception e) {
            return Card.cardUnknown;
        }
    }

    /** Gives a news-list entry whose "ctype" has a card view its card type and card data. */
    public static void read(NewsItem item, JSONObject json) {
        Object data = parse(json);
        if (data != null) {
            // Sets the host item's type as well, because the tally, header and champion data carry
            // no int type of their own.
            item.cardType = typeOf(json.optString("ctype"));
            item.cardData = data;
        }
    }

    /** The card of a news-list entry, or null when its "ctype" has no card view. */
    public static Object parse(JSONObject json) {
        // A missing "ctype" fails the field lookup, so such an entry reaches the default branch
        // and yields null.
        int type = typeOf(json.optString("ctype"));
        NewsItem item;
        switch (type) {
            case Card.feature_explore:
            case Card.feature_group:
            case Card.feature_browser:
                // The three feature types share one item class and one view; the int stored after
                // the switch tells them apart.
                item = new FunctionItem().read(json);
                break;
            case Card.externalsearch:
                item = new SearchCardItem().read(json);
                break;
            case Card.olympic_gold:
                item = new OlympicGoldItem().read(json);
                break;
            case Card.olympic_thumbup:
                item = new GoChinaItem().read(json);
                break;
            case Card.recommend_appcard_view:
                item = new AppRecommendItem().read(json);
                break;
            case Card.olympic_tally:
                // The tally, header and champion cases return before the cardType assignment
                // below.
                return new OlympicTallyCard().read(json);
            case Card.olympic_newslist:
                return new unnamed.Card().read(json);
            case Card.champion_navigation:
                ArrayList<ChampionItem> champions = new ArrayList<ChampionItem>();
                JSONArray list = json.optJSONArray("items");
                // A missing "items" array gives an empty list, not null, so the champion card
                // still gets a view.
                for (int i = 0; list != null && i < list.length(); i++) {
                    champions.add(new ChampionItem().read(list.optJSONObject(i)));
                }
                return champions;
            default:
                return null;
        }
        item.cardType = type;
        return item;
    }

    /** The card's view type, 0 to VIEW_TYPE_COUNT - 1, or -1 for data that is no card. */
    public static int getViewType(Object data) {
        // Any ArrayList counts as the champion list, since parse gives that card no other marker.
        int type = data instanceof NewsItem ? ((NewsItem) data).cardType
                : data instanceof unnamed.Card ? typeOf(((unnamed.Card) data).cardType)
                : data instanceof ArrayList ? Card.champion_navigation : Card.cardUnknown;
        // Returns the position, not the type number: a NewsItem with cardType externalsearch gives
        // 3.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i] == type) {
                return i;
            }
        }
        return -1;
    }

    /** The card's view: convertView when it is a view of the card's kind, else a new one, bound to the card. */
    public static View getView(Context context, Object data, View convertView, NewsListView list, int position) {
        // Callers must pass only data whose view type is not -1, since that index would fall
        // outside TYPES.
        switch (TYPES[getViewType(data)]) {
            case Card.feature_explore:
            case Card.feature_group:
            case Card.feature_browser:
                // A recycled view is reused only when it already has the needed class; otherwise a
                // new one is built, and either way it is rebound to this card.
                FunctionCardView function = convertView instanceof FunctionCardView ? (FunctionCardView) convertView : new FunctionCardView(context);
                function.setItemData((NewsItem) data);
                return function;
            case Card.externalsearch:
                CardExternalSearchView search = convertView instanceof CardExternalSearchView ? (CardExternalSearchView) convertView : new CardExternalSearchView(context);
                search.setItemData((NewsItem) data);
                return search;
            case Card.olympic_tally:
                OlympicTallyCardView tally = convertView instanceof OlympicTallyCardView ? (OlympicTallyCardView) convertView : new OlympicTallyCardView(context, null);
                tally.setItemData((unnamed.Card) data);
                return tally;
            case Card.olympic_newslist:
                OlympicNewsListHeaderCardView header = convertView instanceof OlympicNewsListHeaderCardView ? (OlympicNewsListHeaderCardView) convertView : new OlympicNewsListHeaderCardView(context);
                // The header card also needs the list itself, and the go-China card the list and
                // row position.
                header.setItemData((unnamed.Card) data, list);
                return header;
            case Card.olympic_gold:
                OlympicGoldCardView gold = convertView instanceof OlympicGoldCardView ? (OlympicGoldCardView) convertView : new OlympicGoldCardView(context, null);
                gold.setItemData((NewsItem) data);
                return gold;
            case Card.olympic_thumbup:
                GoChinaCardView goChina = convertView instanceof GoChinaCardView ? (GoChinaCardView) convertView : new GoChinaCardView(context);
                goChina.setItemData(list, position, (NewsItem) data);
                return goChina;
            case Card.champion_navigation:
                OlympicChampionCardView champions = convertView instanceof OlympicChampionCardView ? (OlympicChampionCardView) convertView : new OlympicChampionCardView(context);
                champions.setData((ArrayList<ChampionItem>) data);
                return champions;
            // Every other TYPES entry has its own case, so only recommend_appcard_view lands here,
            // with AppRecommendItem data from parse.
            default:
                AppRecommendInSideChannelCardView app = convertView instanceof AppRecommendInSideChannelCardView ? (AppRecommendInSideChannelCardView) convertView : new AppRecommendInSideChannelCardView(context);
                app.setItemData((AppRecommendItem) data);
                return app;
        }
    }
}
