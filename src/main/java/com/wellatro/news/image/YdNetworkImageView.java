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

    /**
     * Shows the image of a web address (network), loaded and cached by ImageLoader at the size of
     * its place (see ImageLoader), or of a file on the phone.
     */
    public void setImageUrl(String url, int size, boolean network) {
        if (network) {
            ImageLoader.getInstance().display(this, url, size);
        } else {
            ImageLoader.cancel(this);
            setImageBitmap(BitmapFactory.decodeFile(url));
        }
    }
}
