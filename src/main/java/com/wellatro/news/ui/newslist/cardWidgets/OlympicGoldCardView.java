/*
 * Shows a card with a title image, an ad tag and up to three flag and gold-count pairs, and opens
 * a web page for the item when tapped. The night or day layout is fixed at construction from the
 * application's night mode. setItemData stores the item, wires the root click once, then fills the
 * views.
 */
package com.wellatro.news.ui.newslist.cardWidgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;
import com.wellatro.news.image.YdNetworkImageView;
import com.wellatro.news.ui.content.HipuWebViewActivity;

import unnamed.NewsItem;
import unnamed.StatsReporter;
import unnamed.OlympicGoldItem;

/**
 * Gold card view.
 */
public class OlympicGoldCardView extends LinearLayout implements View.OnClickListener{

	Context context;
	boolean nightMode;

	public boolean initialized = false;

	private OlympicGoldItem item = null;
	int[] flagIds = { R.id.national_flag1, R.id.national_flag2, R.id.national_flag3 };
	int[] goldIds = {R.id.gold_num1, R.id.gold_num2, R.id.gold_num3};
	
	public OlympicGoldCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public OlympicGoldCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public OlympicGoldCardView(Context context){
		super(context);
		initView(context);
	}

	/**
	 * 加载view.
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;

		this.nightMode = HipuApplication.getInstance().nightMode;

		if(nightMode)
			LayoutInflater.from(context).inflate(R.layout.card_olympic_gold_nt, this);
		else
			LayoutInflater.from(context).inflate(R.layout.card_olympic_gold, this);
		
	}

	/**
	 *设置跳转.
	 */
	private void setupRootClick() {
		// The root listener is attached only on the first bind; later binds reuse it, and onClick
		// reads whichever item was bound last.
		if (!initialized) {
			initialized = true;
			findViewById(R.id.rootView).setOnClickListener(this);
		}
	}

	public void setItemData(NewsItem data) {
		this.item = (OlympicGoldItem) data;
		setupRootClick();
		bindData();
	}

	/**
	 * 设置数据.
	 */
	private void bindData() {
		if (this.item != null) {	
			
			float density = this.context.getResources().getDisplayMetrics().density;
			float widthPixels = this.context.getResources().getDisplayMetrics().widthPixels;
			
			// Screens 360 dp wide or narrower get 11 sp text. For example, 720 px at density 2.0
			// gives exactly 360 and shrinks, while 1080 px at 2.0 gives 540 and does not.
			if (widthPixels / density <= 360) {
				((TextView) findViewById(R.id.display_information)).setTextSize(11.0f);
			}
			
			// enable AD
			YdNetworkImageView tagImage = (YdNetworkImageView)findViewById(R.id.icon_ad);
			tagImage.setImageUrl(this.item.adIconUrl, 4, true);
	
			YdNetworkImageView titleImage = (YdNetworkImageView)findViewById(R.id.icon_title);
			titleImage.setImageUrl(this.item.titleIconUrl, 4, true);
	
			// Entry i fills the i-th flag and gold view, so entries may hold at most three
			// elements to match flagIds and goldIds; a null entry leaves its slot unchanged.
			for (int i = 0; i < this.item.entries.length; i++) {
				OlympicGoldItem.NationGoldEntry entry = this.item.entries[i];
				if (entry != null) {
					YdNetworkImageView flagIcon = (YdNetworkImageView)findViewById(flagIds[i]);
					flagIcon.setImageUrl(entry.flagUrl, 4, true);
					TextView scoreText = (TextView)findViewById(goldIds[i]);
					scoreText.setText(String.valueOf(entry.goldCount));
					if (widthPixels / density <= 360) {
						((TextView) findViewById(goldIds[i])).setTextSize(11.0f);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rootView) {
			// The web view receives the item's url, impression id and log meta as extras, and the
			// tap is reported with codes 38 and 503.
			Intent intent = new Intent(getContext(), HipuWebViewActivity.class);
			intent.putExtra("url",item.url);
			intent.putExtra("impid", item.impId);
			intent.putExtra("logmeta", item.logMeta);
			getContext().startActivity(intent);

			StatsReporter.report(38, 503, item);
		}
	}
}
