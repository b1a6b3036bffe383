package unnamed;

/** A person mentioned by an article. */
public class MentionTag {
    public String name;
}
