package com.wellatro.news.ui.newslist.cardWidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.image.YdNetworkImageView;
import com.wellatro.news.ui.content.HipuWebViewActivity;

import unnamed.AppContext;
import unnamed.AppManager;
import unnamed.AppRecommendItem;
import unnamed.StatsReporter;

/**
 * An app card: the app's icon, name and description, and a button that adds the app or, once it
 * is added, opens it. Subclasses give the layout, the button's views and how they show.
 */
public abstract class AppRecommendBaseCardView extends LinearLayout implements View.OnClickListener {
    protected boolean nightMode;
    protected LayoutInflater inflater;
    protected AppRecommendItem itemData;
    protected TextView nameView;
    protected TextView descriptionView;
    protected YdNetworkImageView iconView;
    private boolean viewsFound;

    public AppRecommendBaseCardView(Context context) {
        this(context, null);
    }

    public AppRecommendBaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppRecommendBaseCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        nightMode = HipuApplication.getInstance().nightMode;
        inflater = LayoutInflater.from(getContext());
        inflateLayout();
    }

    public abstract void inflateLayout();

    /** Looks up the subclass's views; runs on the first bind, after the subclass's fields are set. */
    public abstract void findViews();

    public abstract void highlightPercent();

    public abstract void updateVisibility();

    public void setItemData(AppRecommendItem item) {
        itemData = item;
        if (!viewsFound) {
            viewsFound = true;
            nameView = (TextView) findViewById(R.id.app_name);
            descriptionView = (TextView) findViewById(R.id.app_description);
            iconView = (YdNetworkImageView) findViewById(R.id.app_icon);
            findViews();
        }
        nameView.setText(item.title);
        descriptionView.setText(item.description);
        iconView.setImageUrl(item.iconUrl, 0, true);
        highlightPercent();
        updateVisibility();
    }

    /** The button adds a missing app, and opens an added one. */
    @Override
    public void onClick(View v) {
        AppManager apps = AppContext.getInstance().getAppManager();
        if (apps.findApp(itemData.id) == null) {
            apps.addApp(itemData.id);
            StatsReporter.reportEvent("addApp", itemData.id);
            updateVisibility();
        } else {
            HipuWebViewActivity.launch(getContext(), itemData.url, itemData.impId, itemData.logMeta);
        }
    }
}
