package unnamed;

/** A news item of its own type; the comment screen titles it by its type. */
public class AudioItem extends NewsItem {
}
