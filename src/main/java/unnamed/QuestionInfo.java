package unnamed;

import org.json.JSONObject;

/** A question the server asks after a like: whether to show more news on a keyword. */
public class QuestionInfo {
    public String id;
    public String keyword;

    static QuestionInfo fromJson(JSONObject json) {
        QuestionInfo question = new QuestionInfo();
        question.id = json.optString("id");
        question.keyword = json.optString("keyword");
        return question;
    }
}
