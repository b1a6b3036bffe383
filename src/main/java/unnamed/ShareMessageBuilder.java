package unnamed;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

/** Makes the WeChat message that shares a topic: a web page with the topic's title and summary. */
public class ShareMessageBuilder {

    private final TopicItem topic;

    private ShareMessageBuilder(TopicItem topic) {
        this.topic = topic;
    }

    public static ShareMessageBuilder from(TopicItem topic) {
        return new ShareMessageBuilder(topic);
    }

    /** The message; withSummary puts the topic's summary in as its description. */
    public WXMediaMessage build(boolean withSummary) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(topic.url));
        message.title = topic.title;
        if (withSummary) {
            message.description = topic.summary;
        }
        return message;
    }
}
