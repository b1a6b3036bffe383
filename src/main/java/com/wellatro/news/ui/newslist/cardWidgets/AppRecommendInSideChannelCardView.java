/*
 * Recommendation card for an app inside a channel. It tints a short percentage in the item's
 * description green, and it swaps an add icon for an open label when the app manager already knows
 * the item's id. It overrides hooks of AppRecommendBaseCardView and reads the inherited itemData,
 * descriptionView, inflater and nightMode. findViews must run before updateVisibility, because it
 * assigns image_add and text_open, which stay null until then.
 */
package com.wellatro.news.ui.newslist.cardWidgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatro.news.R;

import unnamed.AppContext;

public class AppRecommendInSideChannelCardView extends AppRecommendBaseCardView {
    protected FrameLayout btn_append = null;
    protected ImageView image_add = null;
    protected TextView text_open = null;

    public AppRecommendInSideChannelCardView(Context context) {
        super(context);
    }

    public AppRecommendInSideChannelCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AppRecommendInSideChannelCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void inflateLayout() {
        if (nightMode) {
            inflater.inflate(R.layout.card_app_recommend_inside_channel, this);
        } else {
            inflater.inflate(R.layout.card_app_recommend_inside_channel, this);
        }
    }

    @Override
    public void findViews() {
        btn_append = (FrameLayout) findViewById(R.id.btn_append);
        // Clicks on the append button go to this view's own onClick, which this class inherits
        // rather than defines.
        btn_append.setOnClickListener(this);

        image_add = (ImageView) findViewById(R.id.add_app);
        text_open = (TextView) findViewById(R.id.check_app);
    }

    /**
     * Only the first '%' is checked, and only when 1 to 3 digits sit right before it; the span
     * runs from the first digit through the '%'. For "Save 45% now", percentIdx is 7, the walk
     * stops at index 4 and numberIdx is 5, so the gap is 2 and "45%" turns green. "1000%" gives a
     * gap of 4 and no highlight.
     */
    @Override
    public void highlightPercent() {
        if (itemData.description == null) return;

        String text = itemData.description;
        int percentIdx = text.indexOf("%");
        int numberIdx = -1;
        // Walk back over the digits directly before the percent sign
        for (int i = percentIdx - 1; i >= 0; i--) {
            if (!(text.charAt(i) >= '0' && text.charAt(i) <= '9')) {
                break;
            }
            numberIdx = i;
        }
        // With no '%', percentIdx is -1, so the loop never runs and numberIdx stays -1; a '%' with
        // no digit before it ends the same way.
        if (numberIdx == -1 || percentIdx - numberIdx < 1 || percentIdx - numberIdx > 3) {
            return;
        }

        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        styledText.setSpan(new ForegroundColorSpan(Color.GREEN),
                numberIdx, percentIdx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionView.setText(styledText);
    }

    @Override
    public void updateVisibility() {
        // An app counts as installed when findApp returns any non-null entry for the item id.
        boolean installed = AppContext.getInstance().getAppManager().findApp(itemData.id) != null;

        if (installed) {
            text_open.setVisibility(View.VISIBLE);
            image_add.setVisibility(View.GONE);
        } else {
            text_open.setVisibility(View.GONE);
            image_add.setVisibility(View.VISIBLE);
        }
    }


}
