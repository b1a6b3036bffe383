/*
 * Only page selection is handled: each selected position goes to the activity's goToPage, and the
 * other callbacks keep SimpleOnPageChangeListener's empty defaults.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.wellatro.news.ui.guide.UserGuideSlideActivity;

/** Hands the guide pager's page changes to its activity. */
public class GuideSlidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final UserGuideSlideActivity activity;

    public GuideSlidePageChangeListener(UserGuideSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        UserGuideSlideActivity.goToPage(activity, position);
    }
}
