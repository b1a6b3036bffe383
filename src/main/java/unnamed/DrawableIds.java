package unnamed;

/**
 * The drawables that the server may name by file name ("icon.png" is the field "icon"); the news
 * list finds them here by reflection. The stand-in names none yet.
 */
public class DrawableIds {
}
