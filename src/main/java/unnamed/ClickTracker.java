package unnamed;

/** ClickReportRequest under the name the function card uses. */
public class ClickTracker extends ClickReportRequest {

    public ClickTracker(TaskListener listener) {
        super(listener);
    }

    public void setItemInfo(String itemId, String itemType, String impId, String sourceId) {
        setParams(itemId, itemType, impId, sourceId);
    }
}
