package com.wellatro.news.ui.content;

import android.os.Bundle;

import unnamed.ActionType;

/** The joke screen: the article screen for jokes, without dislike and font options; from a joke's comment button it goes on to the comments. */
public class JokeActivity extends NewsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && getIntent().getBooleanExtra("scroll_to_comment", false)) {
            onCommentClicked(null);
        }
    }

    @Override
    protected ActionType[] getToolbarActions() {
        return new ActionType[] {ActionType.Back, ActionType.Comment, ActionType.CommentView, ActionType.Like, ActionType.Share};
    }
}
