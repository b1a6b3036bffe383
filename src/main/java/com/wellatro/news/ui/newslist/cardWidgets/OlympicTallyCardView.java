/*
 * Shows an Olympic medal tally card with up to three country rows, each holding a flag, name,
 * gold, silver, bronze and total count, over a background, an ad icon and a title icon image.
 * setItemData casts the card to its tally type, sets up the three fixed rows once and then fills
 * them from the entries. The "more ranking" view opens the full ranking in a web screen and
 * reports the click. Night mode, read when the view is built, picks the layout and the row banding
 * color.
 */
package com.wellatro.news.ui.newslist.cardWidgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.image.YdNetworkImageView;
import com.wellatro.news.ui.content.HipuWebViewActivity;

import unnamed.Card;
import unnamed.ClickReportRequest;
import unnamed.EventLog;
import unnamed.OlympicTallyCard;

public class OlympicTallyCardView extends LinearLayout implements View.OnClickListener {

    public boolean initialized = false;

    /**
     * The three arrays are parallel by index: row i is found by rankItemIds[i], and its rank
     * number is colored with rankColors[i].
     */
    RelativeLayout[] rankItemViews = new RelativeLayout[3];
    int[] rankItemIds = {R.id.item1, R.id.item2, R.id.item3};
    int[] rankColors = {R.color.top1, R.color.top2, R.color.top3};

    private OlympicTallyCard tallyData = null;

    boolean nightMode;

    public OlympicTallyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OlympicTallyCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public OlympicTallyCardView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        nightMode = HipuApplication.getInstance().nightMode;
        if (nightMode) {
            LayoutInflater.from(context).inflate(R.layout.card_olympic_tally_nt, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.card_olympic_tally, this);
        }
    }

    /**
     * The card must be an OlympicTallyCard, or the cast throws; the rows are prepared before
     * binding because bindData reads rankItemViews.
     */
    public void setItemData(Card data) {
        tallyData = (OlympicTallyCard) data;
        initRankViews();
        bindData();
    }

    private void initRankViews() {
        if (!initialized) {
            initialized = true;
            for (int i = 0; i < rankItemViews.length; i++) {
                rankItemViews[i] = (RelativeLayout) findViewById(rankItemIds[i]);

                // Among three rows only index 1 is odd, so the middle row alone gets the banding
                // color; the rank labels set below are 1-based, so row 0 shows "1" and row 2 shows
                // "3".
                if (!nightMode) {
                    if (i % 2 != 0)
                        rankItemViews[i].setBackgroundResource(R.color.medal_card_bd);
                } else {
                    if (i % 2 != 0)
                        rankItemViews[i].setBackgroundResource(R.color.medal_card_bd_nt);
                }
                ((TextView) rankItemViews[i].findViewById(R.id.ranking)).setText(String.valueOf(1 + i));
                ((TextView) rankItemViews[i].findViewById(R.id.ranking)).setTextColor(getResources().getColor(rankColors[i]));
                ((TextView) rankItemViews[i].findViewById(R.id.ranking)).setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            }
            // The click listener is attached only here, inside setItemData, so tallyData has been
            // assigned before any click arrives.
            findViewById(R.id.more_ranking).setOnClickListener(this);
        }
    }

    private void bindData() {
        if (tallyData != null) {
            ((YdNetworkImageView) findViewById(R.id.tally_background)).setImageUrl(tallyData.backgroundUrl, 0, true);
            ((YdNetworkImageView) findViewById(R.id.icon_ad)).setImageUrl(tallyData.adIconUrl, 0, true);
            ((YdNetworkImageView) findViewById(R.id.icon_title)).setImageUrl(tallyData.titleIconUrl, 0, true);
            // Entry i fills row i, so the entries array must hold at most three items, the size of
            // rankItemViews; a null entry leaves its row as it was last bound.
            for (int i = 0; i < tallyData.entries.length; i++) {
                OlympicTallyCard.MedalEntry entry = tallyData.entries[i];
                if (entry != null) {
                    // Adding bronze to gold and silver gives the medal total, e.g. 10+8+6 = 24.
                    int goldAndSilver = entry.gold + entry.silver;
                    int total = goldAndSilver + entry.bronze;
                    ((YdNetworkImageView) rankItemViews[i].findViewById(R.id.national_flag)).setImageUrl(entry.flagUrl, 0, true);
                    ((TextView) rankItemViews[i].findViewById(R.id.country)).setText(entry.country);
                    ((TextView) rankItemViews[i].findViewById(R.id.gold_num)).setText(String.valueOf(entry.gold));
                    ((TextView) rankItemViews[i].findViewById(R.id.silver_num)).setText(String.valueOf(entry.silver));
                    ((TextView) rankItemViews[i].findViewById(R.id.bronze_num)).setText(String.valueOf(entry.bronze));
                    ((TextView) rankItemViews[i].findViewById(R.id.total)).setText(String.valueOf(total));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the full ranking page from moreUrl, passing the impression id and log meta
            // with it, then sends a click report typed "olympic_tally" and a card event.
            case R.id.more_ranking:
                Intent intent = new Intent(getContext(), HipuWebViewActivity.class);
                intent.putExtra("url", tallyData.moreUrl);
                intent.putExtra("impid", tallyData.impId);
                intent.putExtra("logmeta", tallyData.logMeta);
                getContext().startActivity(intent);
                ClickReportRequest reportRequest = new ClickReportRequest(null);
                reportRequest.setParams(tallyData.id, "olympic_tally", tallyData.impId, tallyData.reportTag);
                reportRequest.send();
                EventLog.logCardEvent(17, 500, tallyData);
                break;
            default:
                break;
        }
    }
}
