package unnamed;

import java.io.Serializable;

/** A push message: its title and text, and in extra its type and the document it opens. */
public class PushMessage implements Serializable {
    public String title;
    public String message;
    public Extra extra;

    public static class Extra implements Serializable {
        public String type;
        public String docid;
    }
}
