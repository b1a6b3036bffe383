/*
 * Shows the article's title, takes the comment text and posts it to "comment/add-comment" with the
 * article id and the user's id. The activity is its own TaskListener. onClick sends the comment
 * and disables the send button, and onTaskFinished enables it again and then either closes with
 * RESULT_OK or shows a network error.
 */
package com.wellatro.slim.ui.content;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatro.slim.R;

import unnamed.ApiRequest;
import unnamed.ApiTask;
import unnamed.AppSettings;
import unnamed.NewsArticle;
import unnamed.TaskListener;
import unnamed.ToastUtil;

/** Writes a comment on the article ("docid", "news") and sends it; the screen closes once the server has it. */
public class AddCommentActivity extends Activity implements View.OnClickListener, TaskListener {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_comment);
        NewsArticle news = (NewsArticle) getIntent().getSerializableExtra("news");
        ((TextView) findViewById(R.id.comment_title)).setText(news != null ? news.title : null);
        input = (EditText) findViewById(R.id.comment_input);
        findViewById(R.id.comment_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String comment = input.getText().toString().trim();
        // Input that is only whitespace is empty after trim, so nothing is sent.
        if (comment.isEmpty()) {
            ToastUtil.show(R.string.comment_empty);
            return;
        }
        ApiRequest request = new ApiRequest("comment/add-comment", this);
        request.addParam("docid", getIntent().getStringExtra("docid"));
        request.addParam("comment", comment);
        request.addParam("userid", AppSettings.getInstance().getUserSession().userId);
        request.dispatch();
        // Disabling the button stops a second send while this one is in flight.
        v.setEnabled(false);
    }

    @Override
    public void onTaskFinished(ApiTask task) {
        // The button is enabled again on both outcomes, so the user can retry after a failure.
        findViewById(R.id.comment_send).setEnabled(true);
        if (((ApiRequest) task).isSuccess()) {
            ToastUtil.show(R.string.comment_sent);
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtil.show(R.string.network_error);
        }
    }
}
