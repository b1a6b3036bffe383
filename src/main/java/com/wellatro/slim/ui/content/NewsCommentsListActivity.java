package com.wellatro.slim.ui.content;

import com.wellatro.news.ui.comment.HipuBasedCommentActivity;

/** The article screen's name for the comment screen. */
public class NewsCommentsListActivity extends HipuBasedCommentActivity {
}
