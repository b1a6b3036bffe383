package unnamed;

import android.graphics.Color;

/** Colours given as text by the server: "#RRGGBB", "#AARRGGBB" or the same without "#". */
public class ColorParser {

    public static int parseColor(String text) {
        return Color.parseColor(text.startsWith("#") ? text : "#" + text);
    }
}
