package com.wellatro.news.image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageLoader;

/** An ImageView that shows the image of a URL. */
public class YdNetworkImageView extends ImageView {

    public YdNetworkImageView(Context context) {
        super(context);
    }

    public YdNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the resource until an image is set. */
    public void setDefaultImageResId(int resId) {
        setImageResource(resId);
    }

    /**
     * Shows the image of a web address (network), loaded and cached by ImageLoader at the size of
     * its place (see ImageLoader), or of a file on the phone; no URL, no image.
     */
    public void setImageUrl(String url, int size, boolean network) {
        if (url == null) {
            // A card without this image (an ad icon, say) shows none.
            ImageLoader.cancel(this);
            setImageDrawable(null);
        } else if (network) {
            ImageLoader.getInstance().display(this, url, size);
        } else {
            ImageLoader.cancel(this);
            setImageBitmap(BitmapFactory.decodeFile(url));
        }
    }
}
