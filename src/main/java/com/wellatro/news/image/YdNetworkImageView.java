package com.wellatro.news.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageLoader;

/** An image view that shows the picture at a URL, loaded by the app's image loader. */
public class YdNetworkImageView extends ImageView {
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

    /** Shows the picture at url, loaded by the app's image loader at the given size; cache is the loader's to keep. */
    public void setImageUrl(String url, int type, boolean cache) {
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().display(this, url, type);
        }
    }
}
