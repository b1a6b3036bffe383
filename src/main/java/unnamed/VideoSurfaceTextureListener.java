/*
 * Hands a TextureView's surface texture to a MediaPlayerView and starts or resumes playback once
 * the texture exists. onSurfaceReady is shared with VideoSurfaceCallback: it marks the surface
 * attached and picks the command from the shared VideoManager state. On destruction the view's
 * Surface is released and cleared along with the texture.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.wellatro.news.ui.widgets.video.MediaPlayerView;
import com.wellatro.news.ui.widgets.video.MediaPlayerView.PlayerState;

/** Gives the player the picture's surface once the texture view has one, and starts playing. */
public class VideoSurfaceTextureListener implements TextureView.SurfaceTextureListener {

    // MediaPlayerView's player commands
    private static final int COMMAND_PLAY = 2;
    private static final int COMMAND_RESUME = 6;

    private final MediaPlayerView view;

    public VideoSurfaceTextureListener(MediaPlayerView view) {
        this.view = view;
    }

    /** The surface is there: a paused or handed-over video resumes, a new one plays. */
    static void onSurfaceReady(MediaPlayerView view) {
        MediaPlayerView.setSurfaceAttached(view, true);
        PlayerState state = VideoManager.getInstance().getState();
        // SWITCHING (a video handed over from another view) or PAUSED resumes the existing player.
        // Any other state, such as IDLE after releasePlayer, plays from the start.
        if (state == PlayerState.SWITCHING || state == PlayerState.PAUSED) {
            MediaPlayerView.requestCommand(view, COMMAND_RESUME);
        } else {
            MediaPlayerView.requestCommand(view, COMMAND_PLAY);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        MediaPlayerView.setSurfaceTexture(view, texture);
        onSurfaceReady(view);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        MediaPlayerView.setSurfaceAttached(view, false);
        Surface surface = MediaPlayerView.getSurface(view);
        // The Surface built on the texture is released before the texture is dropped; the null
        // check covers the case where the view holds no Surface.
        if (surface != null) {
            surface.release();
            MediaPlayerView.setSurface(view, null);
        }
        MediaPlayerView.setSurfaceTexture(view, null);
        // Returning true lets the TextureView release the texture itself; nothing renders into it
        // after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
