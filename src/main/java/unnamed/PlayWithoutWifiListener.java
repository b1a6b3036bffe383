/*
 * Acts on the prompt's two buttons: left does nothing, and right sets an app-wide flag and starts
 * the requested video, floating over currentView when one was given and inline in the list
 * otherwise.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.ui.widgets.SimpleDialog;
import com.wellatro.news.ui.widgets.video.FloatVideoView;

/** The mobile-data prompt: play allows videos off wifi for this run and plays the one asked for. */
public class PlayWithoutWifiListener implements SimpleDialog.SimpleListener {

    private final FloatVideoView view;
    /**
     * Null picks inline playback through playInline instead of playFloating.
     */
    private final View currentView;
    private final NewsItem newsItem;
    private final View imageView;
    private final View titleView;

    public PlayWithoutWifiListener(FloatVideoView view, View currentView, NewsItem newsItem, View imageView, View titleView) {
        this.view = view;
        this.currentView = currentView;
        this.newsItem = newsItem;
        this.imageView = imageView;
        this.titleView = titleView;
    }

    @Override
    public void onBtnLeftClick(Dialog dialog) {
    }

    @Override
    public void onBtnRightClick(Dialog dialog) {
        // Stored on the application instance, so it holds for later videos for as long as the
        // process lives.
        HipuApplication.getInstance().playWithoutWifiAllowed = true;
        if (currentView != null) {
            view.playFloating(currentView, imageView, titleView, newsItem);
        } else {
            view.playInline(newsItem, imageView, titleView);
        }
    }
}
