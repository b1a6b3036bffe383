package unnamed;

/**
 * One channel's download progress, 0 to 100: its cards, its documents and, where the download
 * takes images, the share of its images that are through.
 */
public class ChannelProgress {

    private final boolean withImages;
    volatile boolean cardsLoaded;
    volatile boolean docsLoaded;
    /** -1 until the channel's images are counted. */
    volatile int imageCount = -1;
    volatile int imagesLoaded;

    ChannelProgress(boolean withImages) {
        this.withImages = withImages;
    }

    public int getProgress() {
        if (!withImages) {
            return docsLoaded ? 100 : cardsLoaded ? 50 : 0;
        }
        if (!docsLoaded) {
            return cardsLoaded ? 25 : 0;
        }
        if (imageCount < 0) {
            return 50;
        }
        return imageCount == 0 ? 100 : 50 + 50 * imagesLoaded / imageCount;
    }
}
