package unnamed;

/**
 * The drawables that the server may name by file name ("icon.png" is the field "icon"); the news
 * list finds them here by reflection. None is named, so each lookup gives -1.
 */
public class DrawableIds {
}
