package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** The like/dislike panel of a news row and the button that opens it. */
public class FeedbackViewHolder {
    public View feedbackPanel;
    public ImageView toggleIcon;
    public View divider;
    public View toggleButton;
    public TextView likeText;
    public TextView unlikeText;
    public View likeButton;
    public View unlikeButton;
}
