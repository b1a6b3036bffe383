package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The document behind a news card, as kept for offline reading. */
public class NewsDoc {

    public String docId;
    /** The URLs of the images that the document shows. */
    public final List<String> imageUrls = new ArrayList<String>();
}
