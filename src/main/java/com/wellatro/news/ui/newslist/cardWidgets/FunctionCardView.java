/*
 * Card for a FunctionItem: it shows a title colored by read state, an optional button label and an
 * icon, and makes the whole card one click target whose action string decides where to go.
 * setItemData casts the item, looks up the views once, binds them and maps the action to cardType
 * 21, 22 or 23. On click, explore opens the category channel list, group opens group creation and
 * browser opens the web view with the item url, each logging an event. onAttachedToWindow logs
 * celebrityAttached for grouplist items.
 */
package com.wellatro.news.ui.newslist.cardWidgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.image.YdNetworkImageView;
import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.navibar.GroupCreateActivity;
import com.wellatro.news.ui.search.CategoryChannelListActivity;

import unnamed.AppContext;
import unnamed.NewsItem;
import unnamed.EventLogger;
import unnamed.FunctionItem;
import unnamed.NetworkUtil;
import unnamed.ClickTracker;

public class FunctionCardView extends LinearLayout implements android.view.View.OnClickListener {

  public FunctionCardView(Context context, AttributeSet attrs) {
    super(context, attrs);

    applyTheme(context);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public FunctionCardView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    applyTheme(context);
  }

  /**
   * Delegates to the two-argument constructor, so the themed layout is inflated once.
   */
  public FunctionCardView(Context context) {
    this(context, null);
  }

  public boolean initialized = false;

  private void initViews() {
    if (!initialized) {
      initialized = true;

      iconView = (YdNetworkImageView) findViewById(R.id.image);

      titleView = (TextView) findViewById(R.id.title);

      actionButton = (TextView) findViewById(R.id.actionBtn);

      // The click listener sits on the whole card; actionButton has no listener of its own.
      setOnClickListener(this);
    }

  }

  private FunctionItem itemData = null;
  private TextView titleView = null;
  private YdNetworkImageView iconView = null;
  private TextView actionButton = null;

  /**
   * cardType changes only for the three known actions, so an empty or other action keeps the last
   * value: a group item followed by an unknown one stays at 22.
   */
  public void setItemData(NewsItem item) {
    itemData = (FunctionItem) item;

    initViews();
    bindData();

    if (!TextUtils.isEmpty(itemData.action)) {
      if ("explore".equals(itemData.action)) {
        cardType = 21;
      } else if ("group".equals(itemData.action)) {
        cardType = 22;
      } else if ("browser".equals(itemData.action)) {
        cardType = 23;
      }
    }
  }

  private void bindData() {
    if (itemData != null) {

      // Read state is used only to pick the title color.
      boolean alreadyRead = AppContext.getInstance().isRead(itemData.id);

      if (TextUtils.isEmpty(itemData.title)) {
        titleView.setVisibility(View.GONE);
      } else {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, HipuApplication.getInstance()
            .getScaledTextSize(HipuApplication.getInstance().getFontSize()));
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(itemData.title);
        setTextColorByState(titleView, alreadyRead);
      }

      if (TextUtils.isEmpty(itemData.buttonText)) {
        actionButton.setVisibility(View.GONE);
      } else {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(itemData.buttonText);
      }

      bindImage();
    }
  }

  /**
   * Reads the night flag at call time, unlike the nightMode field, which is fixed at construction.
   * The four colors come from read state crossed with night mode.
   */
  protected void setTextColorByState(TextView view, boolean alreadyRead) {
    boolean isNightMode = HipuApplication.getInstance().nightMode;

    if (alreadyRead) {
      if (isNightMode) {
        view.setTextColor(getResources().getColor(R.color.content_text_readed_nt));
      } else {
        view.setTextColor(getResources().getColor(R.color.content_text_readed));
      }
    } else {
      if (isNightMode) {
        view.setTextColor(getResources().getColor(R.color.content_text_nt));
      } else {
        view.setTextColor(getResources().getColor(R.color.content_text));
      }
    }
  }

  private void bindImage() {
    if (!NetworkUtil.shouldLoadImages()) {
      iconView.setVisibility(View.GONE);
    } else if (!TextUtils.isEmpty(itemData.imageUrl)) {
      iconView.setVisibility(View.VISIBLE);
      // Only URLs starting with "http:" pass true as the third argument; any other scheme, https
      // included, passes false.
      if (itemData.imageUrl.startsWith("http:")) {
        iconView.setImageUrl(itemData.imageUrl, 1, true);
      } else {
        iconView.setImageUrl(itemData.imageUrl, 1, false);
      }
    } else {
      iconView.setVisibility(View.GONE);
    }
  }

  boolean nightMode = false;

  public int cardType = 21;

  private void applyTheme(Context context) {
    nightMode = HipuApplication.getInstance().nightMode;

    if (nightMode) {
      LayoutInflater.from(context).inflate(R.layout.card_function_night,
          this);
    } else {
      LayoutInflater.from(context).inflate(R.layout.card_function,
          this);
    }
  }

  @Override
  public void onClick(View v) {
    // Nothing happens for an empty action. For any non-empty action, including one that matches no
    // branch, a click tracker is sent before the branch is chosen.
    if (!TextUtils.isEmpty(itemData.action)) {

      ContentValues values = new ContentValues();
      if (!TextUtils.isEmpty(itemData.logMeta)) {
				values.put("logMeta", itemData.logMeta);
			 }
      if (!TextUtils.isEmpty(itemData.impId)) {
				values.put("impid", itemData.impId);
			 }
      values.put("itemid",
          itemData.id);

      ClickTracker tracker = new ClickTracker(null);
      tracker.setItemInfo(itemData.id, itemData.itemType, itemData.impId, itemData.sourceId);
      tracker.send();
      if ("explore".equals(itemData.action)) {
        Intent intent = new Intent(getContext(), CategoryChannelListActivity.class);
        getContext().startActivity(intent);
        EventLogger.onEvent(getContext(), "cardToExplore");
      } else if ("group".equals(itemData.action)) {
        // The context must be an Activity or this cast throws.
        GroupCreateActivity.launch((Activity) getContext(), null);
        EventLogger.onEvent(getContext(), "cardToGroup");
      } else if ("browser".equals(itemData.action)) {
        // With no url, the browser action still logs its event but opens nothing.
        if (!TextUtils.isEmpty(itemData.url)) {
          Context context = getContext();
          Intent intent = new Intent(context, HipuWebViewActivity.class);
          intent.putExtra("url", itemData.url);
          intent.putExtra("logmeta",
              itemData.logMeta);
          intent.putExtra("impid",
              itemData.impId);
          context.startActivity(intent);
        }
        EventLogger.onEvent(getContext(), "cardToBrowser");
      }
    }
  }

  @Override
  protected void onAttachedToWindow() {
    String eventName = null;
    // The action is matched here without regard to case, unlike the exact matches in onClick.
    // itemData is null if the view attaches before setItemData.
    if (itemData != null && "grouplist".equalsIgnoreCase(itemData.action)) {
      eventName = "celebrityAttached";
    }

    if (!TextUtils.isEmpty(eventName)) {

      ContentValues values = new ContentValues();
      if (!TextUtils.isEmpty(itemData.logMeta)) {
				values.put("logMeta", itemData.logMeta);
			 }
      if (!TextUtils.isEmpty(itemData.impId)) {
				values.put("impid", itemData.impId);
			 }
      values.put("itemid",
          itemData.id);
      EventLogger.onEvent(getContext(), eventName);
    }

    super.onAttachedToWindow();
  }
}
