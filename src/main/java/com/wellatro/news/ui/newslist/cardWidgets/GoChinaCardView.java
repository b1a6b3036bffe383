/*
 * Shows a card with gold, silver and bronze counts and an oil count, plus a like control that,
 * once tapped, updates the count, sends a like request for the item's docId and may open a
 * one-time share overlay on the activity's decor view. setItemData must run before any click: it
 * stores the item, binds the child views once through ensureViews, then bindItem fills them
 * according to the liked flag. A like flows onOilClick, then updateLikedState, then
 * playTranslateAnimation or showShareGuide, and the overlay's buttons reach shareToWechat through
 * the static accessors. The oil count's text size and padding depend on how large the count is,
 * and both bindItem and animateNumber set them.
 */
package com.wellatro.news.ui.newslist.cardWidgets;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.image.YdRatioImageView;
import com.wellatro.news.ui.HipuBaseActivity;
import com.wellatro.news.ui.HipuBaseFragmentActivity;
import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.slim.ui.widgets.NewsListView;

import unnamed.NewsItem;
import unnamed.TopicItem;
import unnamed.StatsReporter;
import unnamed.ThumbUpAnimationListener;
import unnamed.ThumbUpRequestCallback;
import unnamed.CountAnimationListener;
import unnamed.TranslateEndListener;
import unnamed.ShareAnimationListener;
import unnamed.ShareIconClickListener;
import unnamed.ShareMaskClickListener;
import unnamed.ShareFriendsClickListener;
import unnamed.ShareWechatClickListener;
import unnamed.GoChinaItem;
import unnamed.ShareImageUtil;
import unnamed.ShareMessageBuilder;
import unnamed.WechatShareSender;
import unnamed.ViewAnimationHelper;
import unnamed.PreferenceHelper;
import unnamed.RequestTask;

/**
 * Go China card view
 */
public class GoChinaCardView extends RelativeLayout implements View.OnClickListener {

    /** Thumb up icon */
	public ImageView thumbUpImage;

    /** Text showing whether the user had liked the operation */
	TextView thumbUpText;

    /** Gold medal number */
	TextView goldNumber;

    /** Silver medal number */
	TextView silverNumber;

    /** Bronze medal number */
	TextView bronzeNumber;

    /** Oil number */
	public TextView oilNumber;

    /** Oil area */
	View oilArea;

    /** Advertisement tag to express this is an advertisement item */
	YdRatioImageView adIcon;

    /** Go China card item */
	GoChinaItem item = null;

    /** Flag to tell whether views have already bound */
    private boolean initialized;

    /**
     * Shows the share guide of the given view, used by its listeners
     *
     * @param view Card view
     */
	public static void showShareGuide(GoChinaCardView view) {
		view.showShareGuide();
	}

    /**
     * Shares the given view's item to WeChat, used by its listeners
     *
     * @param view Card view
     * @param isTimeline Does this message is sent to timeline
     */
	public static void shareToWechat(GoChinaCardView view, boolean isTimeline) {
		view.shareToWechat(isTimeline);
	}

    /**
     * The item the view shows, used by its listeners
     *
     * @param view Card view
     */
	public static GoChinaItem getItem(GoChinaCardView view) {
		return view.item;
	}

    /**
     * Constructor for the view
     *
     * @param context Context reference
     */
	public GoChinaCardView(Context context) {
		super(context);
		initView();
	}

    /**
     * Constructor for the view
     *
     * @param context Context reference
     * @param attrs Attribute description
     */
	public GoChinaCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

    /**
     * Constructor for the view
     *
     * @param context Context reference
     * @param attrs Attribute description
     * @param defStyle Definition of style
     */
	public GoChinaCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

    /**
     * Compute size of the share guide image
     *
     * @return int[]
     */
	private static int[] computeImageSize() {
		int[] ret = new int[2];

		// Width is the screen width less the left margin dimension on both sides, and height keeps
		// a 750:510 ratio with integer division. For a 1080 px screen and a 30 px margin, iw =
		// 1020 and ih = 520200 / 750 = 693.
		int iw = (int) (HipuApplication.getInstance().screenWidth
				- 2 * HipuApplication.getInstance().getResources()
						.getDimension(R.dimen.left_margin));
		int ih = 510 * iw / 750;
		ret[0] = iw;
		ret[1] = ih;
		return ret;
	}

    /**
     * Initialize view
     */
	private void initView() {
		// Inflating into this view makes the layout's children children of the card; the view
		// lookups happen later in ensureViews, not here.
		LayoutInflater.from(getContext()).inflate(R.layout.go_china_card, this);
	}

    /**
     * Ensure views could be used
     */
    private void ensureViews() {
        // Views are looked up and listeners attached only on the first bind, because the same card
        // may be bound to many items; until setItemData runs, every view field is still null.
        if (!initialized) {
            initialized = true;

            this.thumbUpImage = (ImageView) findViewById(R.id.imv_thumb_up);
            this.thumbUpText = (TextView) findViewById(R.id.txv_thumb_up);

            this.goldNumber = (TextView) findViewById(R.id.gold_number);
            this.silverNumber = (TextView) findViewById(R.id.silver_number);
            this.bronzeNumber = (TextView) findViewById(R.id.bronze_number);

            this.oilNumber = (TextView) findViewById(R.id.oil_number);

            // The price layout and the oil area both route to onClick, which tells them apart by
            // id.
            findViewById(R.id.price_number_layout).setOnClickListener(this);

            this.adIcon = ((YdRatioImageView) findViewById(R.id.ad_icon));
            // The ad icon starts hidden; bindItem only sets its image url and leaves this
            // visibility unchanged.
            this.adIcon.setVisibility(View.GONE);

            this.oilArea = findViewById(R.id.oil_area);
            this.oilArea.setOnClickListener(this);
            this.oilArea.setEnabled(true);

            this.thumbUpText.setText("点赞");
            this.thumbUpImage.setImageDrawable(getResources().getDrawable(
                    R.drawable.oil_thumb));
        }
    }

    /**
     * Set data to view
     *
     * @param listView ListView reference
     * @param pos Position of item
     * @param data Data to be bound
     */
	public void setItemData(NewsListView listView, int pos, NewsItem data) {
		// The cast assumes only GoChinaItem data arrives here; null data leaves item null, and
		// bindItem then does nothing. listView and pos are not used.
		this.item = ((GoChinaItem) data);
		ensureViews();

		bindItem();
	}

    /**
     * Bind item data to views
     */
	private void bindItem() {
		if (this.item != null) {

			this.goldNumber.setText(String.valueOf(this.item.goldCount));
			this.silverNumber.setText(String.valueOf(this.item.silverCount));
			this.bronzeNumber.setText(String.valueOf(this.item.bronzeCount));

			// set text size
			if (this.item.oilCount > 100000) {
				// Both thresholds are checked in order, so a count above 10,000,000 first gets 15
				// sp with 4 dp right padding, then 20 dp with no padding. For unliked items
				// animateNumber overrides these again, e.g. 500000 ends at 22 dp with 2 dp
				// padding.
				oilNumber.setTextSize(15.0f);
				int padding_in_px = (int) (4 * HipuApplication.getInstance()
						.getDisplayMetrics().density);
				oilNumber.setPadding(0, 0, padding_in_px, 0);
			}

			if (this.item.oilCount > 10000000) {
				int padding_in_px = (int) (0 * HipuApplication.getInstance()
						.getDisplayMetrics().density);
				oilNumber.setPadding(0, 0, padding_in_px, 0);
				oilNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			}

			// A liked item shows its final count at once and disables the oil area so it cannot be
			// liked again; an unliked item animates its count and keeps the area clickable.
			if (this.item.liked) {
				this.thumbUpImage.setImageDrawable(getResources().getDrawable(
						R.drawable.oil_fist));
				this.thumbUpText.setText("已赞");
				this.thumbUpText.setTextColor(getResources().getColor(
						R.color.olympic_thumb_up_txt_done));
				this.oilNumber.setText(String.valueOf(this.item.oilCount));
				this.oilArea.setEnabled(false);
			}

			else {
				this.thumbUpImage.setImageDrawable(getResources().getDrawable(
						R.drawable.oil_thumb));
				this.thumbUpText.setText("点赞");
				this.thumbUpText.setTextColor(getResources().getColor(R.color.content_text));
				animateNumber(this.oilNumber, this.item.oilCount);

				{
					Drawable bg = getResources().getDrawable(
							R.drawable.oil_fist);

					// The helper receives the fist drawable's intrinsic size, not the thumb's, and
					// it runs only when the application allows animations.
					int h = bg.getIntrinsicHeight();
					int w = bg.getIntrinsicWidth();
					if (HipuApplication.getInstance().isAnimationEnabled())
						ViewAnimationHelper.animate(this.thumbUpImage, h, w, 200, 4);
				}

				this.oilArea.setEnabled(true);
			}

			this.adIcon.setImageUrl(this.item.adIconUrl, 0, true);
		}
	}

    /**
     * Click event callback
     *
     * @param v View instance
     */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.oil_area:
			onOilClick();
			break;

		case R.id.price_number_layout:
			onPriceClick();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

    /**
     * When user clicks on price area
     */
	private void onPriceClick() {
		// Nothing happens without a medal page url. The page type defaults to 0 and is read from
		// the hosting activity only when that activity is one of the two base types and is not
		// finishing; when both checks match, the later one's value stands.
		if (this.item != null && !TextUtils.isEmpty(this.item.medalPageUrl)) {
			HipuWebViewActivity.launch(getContext(), this.item.medalPageUrl, null, null);

			Context ctx = getContext();
			int pageType = 0;
			if (ctx instanceof HipuBaseFragmentActivity
					&& !((HipuBaseFragmentActivity) ctx).isFinishing())
				pageType = ((HipuBaseFragmentActivity) ctx).getPageType();

			if (ctx instanceof HipuBaseActivity
					&& !((HipuBaseActivity) ctx).isFinishing())
				pageType = ((HipuBaseActivity) ctx).getPageType();

			StatsReporter.report(pageType, 504, this.item);
		}
	}

    /**
     * Animate number
     *
     * @param textView TextView
     * @param number Number to be animated
     */
	private void animateNumber(TextView textView, int number) {
		if (textView == null)
			return;

		// Text size and padding go on oilNumber, not on textView, and apply even when animation is
		// skipped.
		if (number > 100000) {
			int padding_in_px = (int) (2 * HipuApplication.getInstance()
					.getDisplayMetrics().density);
			oilNumber.setPadding(0, 0, padding_in_px, 0);
			oilNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		}

		if (number > 10000000) {
			int padding_in_px = (int) (0 * HipuApplication.getInstance()
					.getDisplayMetrics().density);
			oilNumber.setPadding(0, 0, padding_in_px, 0);
			oilNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		}

		// Counts of 1000 or less, and any count when animations are off, are shown directly. For
		// example, 800 is set as text at once, while 5000 counts up from 0 over 500 ms.
		if (number <= 1000
				|| !HipuApplication.getInstance()
						.isAnimationEnabled()) {
			textView.setText(String.valueOf(number));
			return;
		}

        // ValueAnimator exists only from Honeycomb on, so older platforms just set the final text.
        // The update listener receives this card, the target view and the animator.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final ValueAnimator vAnimator = ValueAnimator.ofInt(0, number);
            vAnimator.setDuration(500);
            vAnimator.addUpdateListener(new ThumbUpAnimationListener(this, textView, vAnimator));
            vAnimator.start();
        }
        else {
            textView.setText(String.valueOf(number));
        }
	}

    /**
     * When user clicks on oil area
     */
	private void onOilClick() {
        // Logs the like with event 61, the current group ids and the item's tracking fields, then
        // updates the view before the server answers. It then disables the oil area so repeated
        // taps send no second request; the result goes to ThumbUpRequestCallback. A bound,
        // non-null item is required.
        Context ctx = getContext();
		if (ctx instanceof HipuBaseFragmentActivity && !((HipuBaseFragmentActivity) ctx).isFinishing()) {
			((HipuBaseFragmentActivity) ctx).getPageType();
		}
		if (ctx instanceof HipuBaseActivity && !((HipuBaseActivity) ctx).isFinishing()) {
			((HipuBaseActivity) ctx).getPageType();
		}
		StatsReporter.report(61,HipuApplication.getInstance().currentGroupId, HipuApplication.getInstance().currentGroupFromId, item.docId ,item.source ,item.logMeta,item.impId ,item.statsExtra,504);
		updateLikedState();
		oilArea.setEnabled(false);

        new RequestTask(new ThumbUpRequestCallback(this), item.docId).dispatch();
	}

    /**
     * Mark the item as liked, animate the count and the thumb up icon
     */
	private void updateLikedState() {
		// The count shown is oilCount + 1, but item.oilCount itself is not changed here. The
		// animator then runs from oilCount to oilCount + 1 over 500 ms, e.g. 41 to 42, and
		// CountAnimationListener receives each update.
		thumbUpText.setText("已赞");
		thumbUpText
				.setTextColor(getResources().getColor(R.color.olympic_thumb_up_txt_done));
		oilNumber.setText(String.valueOf(item.oilCount + 1));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final ValueAnimator vAnimator = ValueAnimator.ofInt(item.oilCount, item.oilCount + 1);
            vAnimator.setDuration(500);
            vAnimator.addUpdateListener(new CountAnimationListener(this, vAnimator));
            vAnimator.start();
        }
        else {
            oilNumber.setText(String.valueOf(item.oilCount + 1));
        }

        // Below Honeycomb the thumb's translate animation is skipped and the share guide opens
        // right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            playTranslateAnimation();
        }
        else {
            showShareGuide();
        }
	}

    /**
     * Play translation animation for thumb up icon
     */
	private void playTranslateAnimation() {
		// Moves the thumb icon 150 px down over 500 ms, and fill-after leaves it there;
		// TranslateEndListener receives this card for the animation's end.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 150);
		translateAnimation.setDuration(500);
		thumbUpImage.setAnimation(translateAnimation);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new TranslateEndListener(this));
		translateAnimation.start();
	}

    /**
     * Show share guide
     */
	private void showShareGuide() {
		// The guide appears at most once. The in-memory flag and the stored preference are both
		// set before any view is built, so even when the context is not a live activity, or the
		// decor view is not a FrameLayout, the guide is not attempted again.
		if (!HipuApplication.getInstance().hasThumbUpChina) {
			HipuApplication.getInstance().hasThumbUpChina = true;
			PreferenceHelper.putBoolean("hasThumbUpChina", true);
			Context ctx = getContext();
			if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
				View decorView = ((Activity) ctx).getWindow()
						.getDecorView();
				if (decorView instanceof FrameLayout) {
					FrameLayout root = (FrameLayout) decorView;
					Resources resource = HipuApplication.getInstance().getResources();
					
					// The full-screen mask is added to the decor view first, so it sits beneath
					// the guide image added later.
					View mask = new View(ctx);
					FrameLayout.LayoutParams maskLP = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					mask.setBackgroundColor(resource.getColor(R.color.floating_ad_mask));
					mask.setLayoutParams(maskLP);
					root.addView(mask);
					
					
					float scale = HipuApplication.getInstance().getDisplayMetrics().density;
					
					int margin_top = (int)resource.getDimension(R.dimen.gochina_top_margin);
					ImageView topImage = new ImageView(ctx);
					int[] size = computeImageSize();
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size[0], size[1]);
					lp.gravity = Gravity.CENTER_HORIZONTAL;
					lp.setMargins(0, margin_top, 0, 0);
					topImage.setLayoutParams(lp);
					topImage.setImageDrawable(getResources().getDrawable(R.drawable.oil_share));
					
					
					ImageView wechat = new ImageView(ctx);
					ImageView wechat_timeline = new ImageView(ctx);
					
					FrameLayout.LayoutParams chartLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					// The share buttons sit 60 px above the bottom edge of the guide image and 50
					// dp in from the left and right edges respectively.
					chartLp.setMargins((int)(50 * scale), margin_top + computeImageSize()[1] - 60, 0, 0);
					
					FrameLayout.LayoutParams chartLpR = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					chartLpR.setMargins(0, margin_top + computeImageSize()[1] - 60, (int)(50 * scale), 0);
					chartLpR.gravity = Gravity.RIGHT;
					
					wechat.setImageDrawable(getResources().getDrawable(R.drawable.share_wechat));
					wechat.setLayoutParams(chartLp);
					
					wechat_timeline.setImageDrawable(getResources().getDrawable(R.drawable.share_friends));
					wechat_timeline.setLayoutParams(chartLpR);
					
					// The image grows from zero to full size over 500 ms, pivoting at half the
					// screen width and height measured from the image's own top-left corner. The
					// two share buttons are not added to root here; they go to the animation's
					// listener together with root.
					ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, HipuApplication.getInstance().screenWidth / 2, HipuApplication.getInstance().screenHeight / 2);
					
					scaleAnimation.setDuration(500);
					topImage.setAnimation(scaleAnimation);
					
					scaleAnimation.setAnimationListener(new ShareAnimationListener(this, root, wechat, wechat_timeline));
					
					topImage.setOnClickListener(new ShareIconClickListener(this));
					topImage.setScaleType(ScaleType.FIT_XY);
					root.addView(topImage);
					
					// Each overlay listener receives root and every overlay view, so the mask, the
					// image and both buttons are reachable from any of them.
					mask.setOnClickListener(new ShareMaskClickListener(this, root, mask, topImage, wechat, wechat_timeline));
					wechat_timeline.setOnClickListener(new ShareFriendsClickListener(this, root, mask, topImage, wechat, wechat_timeline));
					wechat.setOnClickListener(new ShareWechatClickListener(this, root, mask, topImage, wechat, wechat_timeline));
				}
			}

		}
	}

    /**
     * Shares to WeChat partner
     *
     * @param isTimeline Does this message is sent to timeline
     */
	private void shareToWechat(boolean isTimeline) {
		// Nothing is shared without an item or a live activity. The message carries a fixed title
		// and summary, a url built from the item's docId, and the share drawable as its thumbnail;
		// isTimeline selects the target and is passed through to WechatShareSender.
		if (this.item == null) {
			return;
		}

		Context ctx = getContext();
		if (ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
			TopicItem topic = new TopicItem();
			topic.title = "一起为中国军团加油! GO! GO! GO!";
			topic.url = ShareImageUtil.getShareUrl(item.docId);
			topic.summary = "中国奥运奖牌榜实时更新中!";
			
			ShareMessageBuilder sb = ShareMessageBuilder.from(topic);
			WXMediaMessage msg = sb.build(true);
			Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.share);
			msg.setThumbImage(ShareImageUtil.bitmapToBytes(thumbBmp));
			
			WechatShareSender.send((Activity) ctx, msg, isTimeline, true);
		}
	}
}
