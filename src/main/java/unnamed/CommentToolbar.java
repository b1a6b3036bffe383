package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wellatro.news.R;
import com.wellatro.news.ui.comment.HipuBasedCommentActivity;

/** The comment screen's bottom bar: the comment being written, the comment it replies to, and Send. */
public class CommentToolbar extends LinearLayout implements View.OnClickListener {

    private EditText input;
    private Comment replyTo;

    public CommentToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        input = (EditText) findViewById(R.id.comment_input);
        findViewById(R.id.comment_send).setOnClickListener(this);
    }

    /** The next comment answers this one. */
    public void setReplyTo(Comment comment) {
        replyTo = comment;
        input.setHint(getResources().getString(R.string.comment_reply_hint, comment.nickname));
        input.requestFocus();
    }

    /** Empties the bar once its comment has been added. */
    public void clear() {
        replyTo = null;
        input.setText("");
        input.setHint(R.string.comment_hint);
    }

    @Override
    public void onClick(View v) {
        ((HipuBasedCommentActivity) getContext()).postComment(input.getText().toString(), replyTo);
    }
}
