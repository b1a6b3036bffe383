package unnamed;

/** A topic card: links on one topic (CardItem), shown as rows. */
public class TopicCard extends NewsCard {
}
