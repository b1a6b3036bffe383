package unnamed;

/**
 * A video row of a news list, played over its cell. At its end, type 21 shows recommended videos
 * and type 23 a guide to the video channel. sourceDocId is the video a recommended one came from.
 */
public class VideoNewsItem extends VideoCard {

    public String sourceDocId;
}
