package com.wellatro.news.ui.content;

import android.app.Activity;

/** The article screen (the slim helper's, on BaseContentActivity); this is the smallest version home needs. */
public class NewsActivity extends Activity {
}
