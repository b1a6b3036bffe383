package unnamed;

/** The news list's layout attributes; index 0 is hasStickyDateHeader. */
public class StyleableIds {
    public static final int[] wellatro_attr = com.wellatro.slim.R.styleable.wellatro_attr;
}
