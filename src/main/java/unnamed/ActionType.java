/*
 * Lists the article toolbar's actions, each pairing an icon and a label resource. createView
 * inflates and attaches one action's button, and perform sends that action to the matching click
 * handler of a BaseContentActivity. DEFAULTS holds all seven in declaration order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.news.R;
import com.wellatro.slim.ui.content.BaseContentActivity;

/**
 * The actions of the article screen's toolbar (or Smartbar tabs): each has its icon and label and
 * runs its screen method. CommentView's label shows the comment count.
 */
public enum ActionType {
    Back(R.drawable.action_back, R.string.back),
    Comment(R.drawable.action_write, R.string.comment),
    CommentView(R.drawable.action_comment, R.string.comments),
    Like(R.drawable.selector_news_unlike, R.string.like),
    Share(R.drawable.action_share, R.string.share),
    Dislike(R.drawable.action_dislike, R.string.dislike),
    More(R.drawable.action_more, R.string.more);

    public static final ActionType[] DEFAULTS = {Back, Comment, CommentView, Like, Share, Dislike, More};

    public final int icon;
    /** The Smartbar's own icon, -1 to use icon. */
    public final int smartbarIcon = -1;
    private final int label;

    ActionType(int icon, int label) {
        this.icon = icon;
        this.label = label;
    }

    /** Adds this action's button to the toolbar. */
    public View createView(LayoutInflater inflater, ViewGroup container, boolean nightMode) {
        // Picks the night layout when nightMode is set. Inflating with attachToRoot false and then
        // calling addView makes the method return the button itself rather than the container.
        View view = inflater.inflate(nightMode ? R.layout.toolbar_action_night : R.layout.toolbar_action, container, false);
        ((ImageView) view.findViewById(R.id.actionIcon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.actionText)).setText(label);
        container.addView(view);
        return view;
    }

    /**
     * Every branch passes null as the clicked view, so the activity's handlers get no view from
     * here.
     */
    public void perform(BaseContentActivity activity) {
        switch (this) {
            case Back:
                activity.onBackClicked(null);
                break;
            case CommentView:
                activity.onCommentClicked(null);
                break;
            case Comment:
                activity.onCommentWrite(null);
                break;
            case Like:
                activity.onLikeClicked(null);
                break;
            case Share:
                activity.onShareClicked(null);
                break;
            case Dislike:
                activity.onDislikeClicked(null);
                break;
            // Covers More, the only constant without its own case.
            default:
                activity.onMoreClicked(null);
                break;
        }
    }
}
