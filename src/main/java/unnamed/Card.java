package unnamed;

/** One card of a channel's news list. */
public class Card {

    public String id;
    /** What the card shows: "news" cards open a document, other types are shown in the list alone. */
    public String cardType;
}
