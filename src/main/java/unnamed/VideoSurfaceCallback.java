/*
 * Feeds a SurfaceView's surface lifecycle to a MediaPlayerView. On creation it stores the holder
 * and runs the same ready step as the texture path, and on destruction it marks the surface
 * detached and drops the holder.
 */
package unnamed;

import android.view.SurfaceHolder;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;

/** The surface view's form of VideoSurfaceTextureListener. */
public class VideoSurfaceCallback implements SurfaceHolder.Callback {

    private final MediaPlayerView view;

    public VideoSurfaceCallback(MediaPlayerView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before onSurfaceReady, so it is already set when the play or resume
        // command is requested.
        MediaPlayerView.setSurfaceHolder(view, holder);
        VideoSurfaceTextureListener.onSurfaceReady(view);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MediaPlayerView.setSurfaceAttached(view, false);
        MediaPlayerView.setSurfaceHolder(view, null);
    }
}
