package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A comment on a news item. A reply names its comment in parentComment and stands in its replies. */
public class Comment {

    public String id;
    public String nickname;
    public String comment;
    public String date;
    public Comment parentComment;
    public final List<Comment> replies = new ArrayList<Comment>();

    /** Reads a comment as the API gives it, with its "replies". */
    public static Comment fromJson(JSONObject json, Comment parent) {
        Comment c = new Comment();
        c.id = json.optString("id");
        c.nickname = json.optString("nickname");
        c.comment = json.optString("comment");
        c.date = json.optString("date");
        c.parentComment = parent;
        JSONArray replies = json.optJSONArray("replies");
        for (int i = 0; replies != null && i < replies.length(); i++) {
            c.replies.add(fromJson(replies.optJSONObject(i), c));
        }
        return c;
    }
}
