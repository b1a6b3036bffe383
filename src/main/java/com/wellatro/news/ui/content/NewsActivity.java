/*
 * Fills the article views that BaseContentActivity switches between. createContentView inflates
 * the day or night layout, and bindViews puts the article of docId into the current view of
 * viewSwitcher. The article comes from the list entry at newsIndex when it matches docId, else
 * from NewsCache, else an empty NewsArticle holding only docId. While its content is null, the
 * text shows a loading message and fetch asks the server for it. Font sizes follow the app's font
 * setting and are applied again to every view when it changes.
 */
package com.wellatro.news.ui.content;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatro.news.R;
import com.wellatro.slim.ui.content.BaseContentActivity;

import unnamed.ActionType;
import unnamed.AppSettings;
import unnamed.ListDataCallbackImpl;
import unnamed.NewsArticle;
import unnamed.NewsCache;
import unnamed.NewsFetchTask;
import unnamed.NewsListItem;

/**
 * The article screen: the article's title, source and time, its text in the reader's font size,
 * and its source link. An article whose text the list did not have is fetched by its docid.
 */
public class NewsActivity extends BaseContentActivity implements View.OnClickListener {

    /**
     * Docid of the latest fetch started, so binding the same article again does not start a second
     * fetch.
     */
    private String fetchingDocId;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(nightMode ? R.layout.news_content_night : R.layout.news_content, parent, false);
        view.findViewById(R.id.news_source_link).setOnClickListener(this);
        return view;
    }

    @Override
    protected void loadNewsData(boolean shouldSetData) {
        // With shouldSetData false the views are left as they are and only the fetch runs.
        if (shouldSetData) {
            bindViews();
        } else {
            fetch();
        }
    }

    /** Shows the article of docId: the list's, the cached one, or one known only by its docid until its fetch ends. */
    @Override
    protected void bindViews() {
        // newsData is looked up again only when it is missing or belongs to another docid.
        if (newsData == null || !TextUtils.equals(newsData.docId, docId)) {
            newsData = NewsCache.getNews(docId);
            // The list's entry wins over the cache, but only when it is a NewsArticle with the
            // same docid; the size check covers a newsIndex past the list's end.
            if (newsIndex < newsList.size() && ((NewsListItem) newsList.get(newsIndex)).data instanceof NewsArticle
                    && TextUtils.equals(((NewsArticle) ((NewsListItem) newsList.get(newsIndex)).data).docId, docId)) {
                newsData = (NewsArticle) ((NewsListItem) newsList.get(newsIndex)).data;
            } else if (newsData == null) {
                newsData = new NewsArticle();
                newsData.docId = docId;
            }
        }
        View view = viewSwitcher.getCurrentView();
        ((TextView) view.findViewById(R.id.news_title)).setText(newsData.title);
        ((TextView) view.findViewById(R.id.news_info)).setText(newsData.source == null ? null : newsData.source + "  " + newsData.date);
        ((TextView) view.findViewById(R.id.news_content)).setText(newsData.content == null ? getText(R.string.list_loading) : Html.fromHtml(newsData.content));
        // The source link shows only for an article with a URL.
        view.findViewById(R.id.news_source_link).setVisibility(TextUtils.isEmpty(newsData.url) ? View.GONE : View.VISIBLE);
        applyFontSize(view);
        AppSettings.getInstance().markRead(docId);
        // Null content, for a placeholder or a list entry without text, starts a fetch, which is
        // skipped if one for this docid was already started.
        if (newsData.content == null) {
            fetch();
        }
    }

    private void fetch() {
        if (!TextUtils.equals(fetchingDocId, docId)) {
            fetchingDocId = docId;
            NewsFetchTask task = new NewsFetchTask(new ListDataCallbackImpl(this));
            task.setDocIds(new String[] {docId}, true, false);
            addCallback(task);
            task.start();
        }
    }

    @Override
    protected void onContentSwitched() {
        // A switched-in view starts at the top, not at the scroll position it had before.
        viewSwitcher.getCurrentView().scrollTo(0, 0);
    }

    @Override
    protected ActionType[] getToolbarActions() {
        // Returns null for both the toolbar and the smartbar; JokeActivity gives its own toolbar
        // actions.
        return null;
    }

    @Override
    protected ActionType[] getSmartbarTabs() {
        return null;
    }

    @Override
    public void onFontSizeChanged() {
        // Every child, not just the current one, so the other view in the switcher already has the
        // new size when it is switched in.
        for (int i = 0; i < viewSwitcher.getChildCount(); i++) {
            applyFontSize(viewSwitcher.getChildAt(i));
        }
    }

    /**
     * At normal size the title is 20 sp and the text 17 sp; each step of the setting adds 2 sp,
     * e.g. huge (3) gives 24 and 21.
     */
    private void applyFontSize(View view) {
        ((TextView) view.findViewById(R.id.news_title)).setTextSize(app.getScaledFontSize(20));
        ((TextView) view.findViewById(R.id.news_content)).setTextSize(app.getScaledFontSize(17));
    }

    /** The source link. */
    @Override
    public void onClick(View v) {
        openSourceLink(newsData.url);
    }
}
