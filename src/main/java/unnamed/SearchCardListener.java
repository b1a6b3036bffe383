package unnamed;

/** Hears of the external search card (the card keeps a field of this type). */
public interface SearchCardListener {
}
