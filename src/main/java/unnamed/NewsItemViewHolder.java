/*
 * A field-only holder for the views of one news row, so that code binding a row can reach each
 * view directly.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The views of a news row. */
public class NewsItemViewHolder {
    public View topDivider;
    public View middleDivider;
    public TextView headerTitle;
    public ImageView newsImage;
    public TextView title;
    public TextView source;
    public TextView time;
    public TextView summary;
    public ImageView largeImage;
    public TextView likeCount;
    public ImageView hotFlag;
    public TextView commentCount;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public View imageRow;
    public ImageView typeTag;
    public ImageView videoTag;
    public View imageFrame;
    /**
     * A nested holder for the views of the row's feedback panel.
     */
    public FeedbackViewHolder feedback;
}
