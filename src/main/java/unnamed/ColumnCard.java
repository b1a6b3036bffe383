package unnamed;

/** A column card: a titled run of articles, shown as rows under the card's title. */
public class ColumnCard extends NewsCard {
}
