package com.wellatro.news.ui.widgets.video;

/**
 * Placeholder for the list video view until the video issue's FloatVideoView joins the build
 * (NavibarHomeActivity names its full-screen listener). Delete this file when that exclude goes.
 */
public class FloatVideoView {

    public interface OnFullScreenListener {
        void onFullScreenEnter();

        void onFullScreenExit();
    }
}
