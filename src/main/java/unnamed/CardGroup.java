package unnamed;

/** A group of articles shown together as one row. */
public class CardGroup extends NewsCard {
}
