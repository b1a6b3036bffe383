package unnamed;

/** A card of channels (SectionInfo) to subscribe to; the ones already held are left out. */
public class SlideCard extends NewsCard {
    public boolean hasMore;
    public String moreText;
}
