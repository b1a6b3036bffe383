package unnamed;

/** A stored string found by its hashCode. */
public class HashedString {
    public int hash;
    public String value;
}
