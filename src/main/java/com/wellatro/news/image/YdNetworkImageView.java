package com.wellatro.news.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

import unnamed.ApiRequest;
import unnamed.ApiTask;

/** An image view that shows the picture at a URL, fetched off the UI thread. (Smallest version for the cards.) */
public class YdNetworkImageView extends ImageView {
    private String url;

    public YdNetworkImageView(Context context) {
        super(context);
    }

    public YdNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YdNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageResId(int resId) {
        setImageResource(resId);
    }

    public String getImageUrl() {
        return url;
    }

    /** Shows the picture at url; type and cache are how the app's image loader sizes and keeps it. */
    public void setImageUrl(final String url, int type, boolean cache) {
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Bitmap[] loaded = new Bitmap[1];
        ApiTask task = new ApiTask() {
            @Override
            protected void execute() {
                try {
                    byte[] bytes = ApiRequest.fetch(url);
                    loaded[0] = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IOException e) {
                    loaded[0] = null;
                }
            }
        };
        task.setListener(done -> {
            if (url.equals(this.url) && loaded[0] != null) {
                setImageBitmap(loaded[0]);
            }
        });
        task.dispatch();
    }
}
