package unnamed;

/** A request handed on to the home's channel fragment: the channel to show. */
public class ForwardRequest {
    public String channelId;
}
