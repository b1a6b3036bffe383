package unnamed;

/** A view that shows the video's picture, sized by the video's width/height ratio. */
public interface VideoDisplayView {

    void setVideoWidthHeightRatio(float ratio);
}
