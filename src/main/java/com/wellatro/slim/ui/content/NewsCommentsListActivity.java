package com.wellatro.slim.ui.content;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.wellatro.slim.R;

import unnamed.NewsArticle;

/**
 * The comment screen of an article ("news"). The comments issue brings its list; this smallest
 * version shows the article's title and its number of comments.
 */
public class NewsCommentsListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_comments_list);
        NewsArticle news = (NewsArticle) getIntent().getSerializableExtra("news");
        ((TextView) findViewById(R.id.comments_title)).setText(news.title);
        ((TextView) findViewById(R.id.comments_count)).setText(getString(R.string.comments_count, news.commentCount));
    }
}
