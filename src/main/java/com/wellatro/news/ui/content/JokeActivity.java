package com.wellatro.news.ui.content;

/** The joke screen: the article screen on BaseContentActivity, for jokes. */
public class JokeActivity extends NewsActivity {
}
