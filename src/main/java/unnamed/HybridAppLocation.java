package unnamed;

/** One page of the hybrid app: its name and the file (with anchor) that shows it. */
public class HybridAppLocation {

    public final String name;
    public final String path;

    public HybridAppLocation(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public String toString() {
        return name + " -> " + path;
    }
}
