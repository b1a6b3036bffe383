package unnamed;

/**
 * One row of the news list. Types: 0 article, 1 channel of a slide card, 2 article of a column
 * card, 3 and 4 "more" entries, 5 topic link, 6 card group, 7 and 8 ads, 9 date divider, 13 footer,
 * 14 joke.
 */
public class NewsListItem {
    public int type;
    public String title;
    public Object data;
    public NewsCard card;
    /** The place of the source item in the data source's list. */
    public int position;
    public int indexInCard;
    /** The place of this row among the rows; the article screen swipes by it. */
    public int index;
    public String dateText;
    public String dayLabel;

    public NewsListItem(int type, String title, Object data, int position) {
        this(type, title, data, null, position, 0);
    }

    public NewsListItem(int type, String title, Object data, NewsCard card, int position, int indexInCard) {
        this.type = type;
        this.title = title;
        this.data = data;
        this.card = card;
        this.position = position;
        this.indexInCard = indexInCard;
    }
}
