/*
 * Builds the "video/related-report" request. After it is constructed with a listener, setParams
 * adds page, meta, docid, docs (the JSON array of shown items), ctype, src and impid as its
 * parameters.
 */
package unnamed;

import org.json.JSONArray;

/** Tells the server which related items were shown, and where. */
public class RelatedNewsReportTask extends ApiRequest {

    public RelatedNewsReportTask(TaskListener listener) {
        super("video/related-report", listener);
    }

    public void setParams(String page, String logMeta, String docId, JSONArray docs, String ctype,
                          String source, String impId) {
        addParam("page", page);
        addParam("meta", logMeta);
        addParam("docid", docId);
        addParam("docs", docs);
        addParam("ctype", ctype);
        addParam("src", source);
        addParam("impid", impId);
    }
}
