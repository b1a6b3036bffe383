package unnamed;

/** Tells the server that a card or item was clicked. ClickTracker is this request under another name. */
public class ClickReportRequest extends ApiRequest {

    public ClickReportRequest(TaskListener listener) {
        super("interact/report-click", listener);
    }

    public void setParams(String itemId, String cardType, String impId, String tag) {
        addParam("itemid", itemId);
        addParam("ctype", cardType);
        addParam("impid", impId);
        addParam("tag", tag);
    }

    public void send() {
        dispatch();
    }
}
