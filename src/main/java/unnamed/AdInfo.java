package unnamed;

/** An ad card; style 5 is the large one. */
public class AdInfo extends NewsCard {
    public int adStyle;
}
