package unnamed;

/** A topic: a news item that gathers others; topicType tells what kind it is. */
public class TopicItem extends NewsItem {

    public int topicType;
}
