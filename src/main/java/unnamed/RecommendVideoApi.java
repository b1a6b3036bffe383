package unnamed;

/** Asks the server for the videos to recommend at the end of one. */
public class RecommendVideoApi extends ApiRequest {

    private RecommendVideoApi(TaskListener listener) {
        super("video/recommend", listener);
    }

    public static void fetch(String sourceDocId, String docId, TaskListener listener) {
        RecommendVideoApi request = new RecommendVideoApi(listener);
        request.addParam("docid", docId);
        if (sourceDocId != null) {
            request.addParam("source_docid", sourceDocId);
        }
        request.dispatch();
    }
}
