package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Loads the images of the lists and cards from their URLs in the background and keeps them in a
 * memory cache. An ImageView shows the image whose URL is its tag; a later display or a cancel
 * changes the tag, so that a late image does not land in a recycled view.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static void cancel(ImageView view) {
        view.setTag(null);
    }

    /** size is the place the image is shown at (1 large, 3 a thumbnail, 0 and 4 a card's); one cache serves all. */
    public boolean isCached(String url, int size) {
        return cache.get(url) != null;
    }

    /** Drops the cached images. */
    public void clear() {
        cache.evictAll();
    }

    public void display(final ImageView view, final String url, int size) {
        view.setTag(url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        ImageTask task = new ImageTask(url);
        task.setListener(new TaskListener() {
            @Override
            public void onTaskFinished(ApiTask finished) {
                Bitmap bitmap = ((ImageTask) finished).bitmap;
                if (bitmap != null) {
                    cache.put(url, bitmap);
                    if (url.equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                }
            }
        });
        task.dispatch();
    }

    private static class ImageTask extends ApiTask {
        private final String url;
        private Bitmap bitmap;

        ImageTask(String url) {
            this.url = url;
        }

        @Override
        protected void execute() {
            try {
                byte[] data = ApiRequest.fetch(url);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (IOException e) {
                LogUtil.warn("ImageLoader", e.toString());
            }
        }
    }
}
