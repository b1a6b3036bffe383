/*
 * Shows the header of an Olympic news list card. The header has a night- or day-themed layout with
 * an ad image, a header image and a background image taken from the card's display info, plus a
 * title line that opens a channel list. A list hands each card to setItemData, which looks up the
 * child views once and then binds the three image URLs. Tapping the title line goes through
 * onClick to openChannelList, which launches the channel screen and then sends a click report and
 * an event log. Attaching the view to a window logs an impression for the current card.
 */
package com.wellatro.news.ui.newslist.cardWidgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.image.YdNetworkImageView;
import com.wellatro.news.ui.lists.ContentListActivity;
import com.wellatro.slim.ui.widgets.NewsListView;

import unnamed.Card;
import unnamed.Channel;
import unnamed.ClickReportRequest;
import unnamed.EventLog;
import unnamed.UsageStats;

public class OlympicNewsListHeaderCardView extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Set on the first setItemData call so the child views are looked up only once per instance,
     * even when a list reuses this view for other cards.
     */
    public boolean initialized = false;
    private NewsListView newsListView = null;
    private Card itemData = null;
    boolean loaded = false;
    private Context context = null;

    public View headerTitleLine = null;

    private YdNetworkImageView adImageView = null;
    private YdNetworkImageView headerImageView = null;
    private YdNetworkImageView headerBgImageView = null;

    boolean nightMode = false;
    private TextView displayInfoView = null;

    public OlympicNewsListHeaderCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OlympicNewsListHeaderCardView(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public OlympicNewsListHeaderCardView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        this.context = context;
        // Night mode is read once here, so the layout keeps the theme that was active at
        // construction; a later theme change needs a new view instance.
        nightMode = HipuApplication.getInstance().nightMode;
        if (nightMode) {
            LayoutInflater.from(context).inflate(R.layout.card_news_item_olympicnewslist_header_nt, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.card_news_item_olympicnewslist_header, this);
        }
    }

    /**
     * Must run before bindImages, since the image view fields stay null until this lookup.
     */
    private void initViews() {
        if (!initialized) {
            initialized = true;
            headerTitleLine = findViewById(R.id.headerTitleLine);
            // The title line is the only child given this listener, so every onClick call comes
            // from it.
            headerTitleLine.setOnClickListener(this);
            adImageView = (YdNetworkImageView) findViewById(R.id.adImage);
            headerImageView = (YdNetworkImageView) findViewById(R.id.headerImage);
            headerBgImageView = (YdNetworkImageView) findViewById(R.id.headerBgImage);
            displayInfoView = (TextView) findViewById(R.id.display_information);
        }
    }

    public void setItemData(Card data, NewsListView newsListView) {
        this.newsListView = newsListView;
        this.itemData = data;

        // The lookup has to come first, or bindImages would dereference null view fields.
        initViews();

        bindImages();
    }

    /**
     * Each image view is shown only when its URL is non-empty, and hidden otherwise, so a reused
     * view keeps no image of the last card it showed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindImages() {
        // With no card or no display info, the three image views are left as the previous card set
        // them.
        if (itemData != null && itemData.displayInfo != null) {
            if (!TextUtils.isEmpty(itemData.displayInfo.adImageUrl)) {
                adImageView.setVisibility(View.VISIBLE);
                adImageView.setImageUrl(itemData.displayInfo.adImageUrl, 4, true);
            } else {
                adImageView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(itemData.displayInfo.headerImageUrl)) {
                headerImageView.setVisibility(View.VISIBLE);
                headerImageView.setImageUrl(itemData.displayInfo.headerImageUrl, 4, true);
            } else {
                headerImageView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(itemData.displayInfo.headerBgImageUrl)) {
                headerBgImageView.setVisibility(View.VISIBLE);
                headerBgImageView.setImageUrl(itemData.displayInfo.headerBgImageUrl, 4, true);
            } else {
                headerBgImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing unless the context is an Activity and there is card data with display info and
     * either an action target or the "olympic_newslist" card type.
     */
    private void openChannelList() {
        final Activity ctx;
        if (this.context instanceof Activity && itemData != null && itemData.displayInfo != null
                && (!TextUtils.isEmpty(itemData.displayInfo.actionTarget) || "olympic_newslist".equalsIgnoreCase(itemData.cardType))) {
            ctx = (Activity) this.context;
        } else {
            return;
        }

        // Only the "channel" and "channelId" action types open anything; a card that passed the
        // check above with any other action type does nothing on a tap.
        if (("channel".equals(itemData.displayInfo.actionType) || "channelId"
                .equals(itemData.displayInfo.actionType))) {
            Channel channel = new Channel();
            // The action target serves as both the channel id and its source id; the target name
            // and extra are copied as given.
            channel.id = itemData.displayInfo.actionTarget;
            channel.sourceId = channel.id;
            channel.name = this.itemData.displayInfo.actionTargetName;
            channel.extra = this.itemData.displayInfo.actionExtra;
            getContext();
            // The channel screen is launched first, and the click report and the event log follow
            // it in the same call.
            ContentListActivity.launch(ctx, channel, 0);
            ClickReportRequest reportRequest = new ClickReportRequest(null);
            // Reports the tap with the card's id, type, impression id and report tag.
            reportRequest.setParams(itemData.id, itemData.cardType, itemData.impId, itemData.reportTag);
            reportRequest.send();
            EventLog.logChannelEvent(
                    17,
                    501,
                    channel, itemData, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        openChannelList();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on each attach while card data is set, so a card that is detached and attached
        // again logs another impression; before the first setItemData nothing is logged.
        if (itemData != null) {
            ContentValues values = new ContentValues();
            if (!TextUtils.isEmpty(itemData.logMeta)) {
                values.put("logmeta", itemData.logMeta);
            }
            if (!TextUtils.isEmpty(itemData.impId)) {
                values.put("impid", itemData.impId);
            }
            values.put("itemid", itemData.id);
            if (itemData.displayInfo != null) {
                values.put("cardName", itemData.displayInfo.cardName);
            }
            EventLog.logEvent(3014, null, itemData);
            UsageStats.onEvent(getContext(), "showCard");
        }
    }
}
