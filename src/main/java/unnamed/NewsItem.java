package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of a news list, as the server sends it: an article, a joke, a link or a card. The slim
 * list and the article screen name it NewsArticle, the cards, videos and comments NewsItem.
 */
public class NewsItem implements Serializable {

    public String docId;
    public String title;
    public String impId;
    public String logMeta;
    public String source;
    /** "yyyy-MM-dd HH:mm". */
    public String date;
    /** The source page of the article; for a link item ("url" ctype) the page it opens. */
    public String url;
    public String ctype;
    public String content;
    public String sourceId;
    public String imageUrl;
    public ArrayList<String> imageUrls;
    /** 0 text, 1 one image, 2 and 4 a large image, 3 three images, 5 a topic, 10 a joke, 20 a video. */
    public int displayType;
    /** 0 an article; 1 slide, 2 column, 5 topic, 6 card group and 7 ad cards hold their card. */
    public int cardType;
    public NewsCard card;
    /** 1 hot, 2 recommended. */
    public int flag;
    /** Comma-separated names of the people mentioned. */
    public String mentions;
    public int likeCount;
    public int commentCount;
    public boolean liked;

    public static MentionTag[] parseMentions(String mentions) {
        ArrayList<MentionTag> tags = new ArrayList<MentionTag>();
        for (String name : mentions.split(",")) {
            if (name.trim().length() > 0) {
                MentionTag tag = new MentionTag();
                tag.name = name.trim();
                tags.add(tag);
            }
        }
        return tags.toArray(new MentionTag[0]);
    }

    public boolean isLink() {
        return "url".equals(ctype);
    }

    public String getDocId() {
        return docId;
    }

    /** Hears about changes of a news item. */
    public interface NewsItemListener {
    }
}
