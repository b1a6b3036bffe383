/*
 * Shows the guide slides in a ViewPager whose adapter serves a single page, inflated once and
 * cached in pageViews. onCreate wires the adapter and a page-change listener that receives this
 * activity, stores 6 under "add_channel_tip", and reports the page view. onStartUse records in
 * preferences that the guide was shown, launches the next guide activity by explicit component,
 * finishes, and applies a slide-in transition.
 */
package com.wellatro.news.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.wellatro.news.R;
import com.wellatro.news.report.protoc.EnumNames;
import com.wellatro.news.report.protoc.Page;

import unnamed.GuideSlidePageChangeListener;
import unnamed.PreferenceHelper;
import unnamed.Reporter;

public class UserGuideSlideActivity extends Activity {

    private static final String TAG = UserGuideSlideActivity.class.getSimpleName();
    ViewPager viewPager = null;
    ImageView pageIndicator = null;

    /**
     * Cache of inflated page views indexed by adapter position; it has 3 slots, but getCount
     * returns 1, so only index 0 is ever filled.
     */
    View[] pageViews = new View[3];
    private int pageId=Page.PageGuideSlideView;
	private String pageName=EnumNames.fromPage(pageId);
    public static void goToPage(UserGuideSlideActivity activity, int page) {
        activity.setCurrentPage(page);
    }

    // Page changes need no handling here.
    private void setCurrentPage(final int page) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.guide_slide_layout);
        viewPager = (ViewPager) findViewById(R.id.viewflipper);
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.setOnPageChangeListener(new GuideSlidePageChangeListener(this));
        PreferenceHelper.put("add_channel_tip", 6);
        
        Reporter.reportPage(pageId, null);
    }
    
    public void onStartUse(View v) {
    	PreferenceHelper.put("guide_slide_showed", true);
		Intent intent = new Intent();
		// Naming both the package and the class targets that component directly rather than
		// resolving by action.
		intent.setClassName("com.wellatro.slim", "com.wellatro.news.ui.guide.UserGuideActivity");
		startActivity(intent);
		finish();
		// Called right after finish so this animation pair replaces the default transition.
		overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    class GuidePagerAdapter extends PagerAdapter {



        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflates only on the first request; later calls reuse the cached view and add it to
            // the container again after destroyItem removed it.
            if (pageViews[position] == null) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.guide_slide_item, container, false);
                ImageButton btnStart =   (ImageButton) view.findViewById(R.id.btnStart);
                pageViews[position] = view;
            }
            container.addView(pageViews[position], position);
            return pageViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews[position]);
        }
    }
}
