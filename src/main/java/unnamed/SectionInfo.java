package unnamed;

import org.json.JSONObject;

import java.io.Serializable;

/** A channel that a card points at: its id, title and the label of its entry. */
public class SectionInfo implements Serializable {
    public String label;
    public String id;
    public String title;

    static SectionInfo fromJson(JSONObject json) {
        SectionInfo section = new SectionInfo();
        section.id = json.optString("id", null);
        section.title = json.optString("title", null);
        section.label = json.optString("label", null);
        return section;
    }
}
