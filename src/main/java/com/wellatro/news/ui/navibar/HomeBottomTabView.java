package com.wellatro.news.ui.navibar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

import unnamed.ChannelItem;
import unnamed.ChannelManager;

/**
 * The home bar: one tab for each channel group of the store, then the app-center tab. It rebuilds
 * its tabs whenever the store's group list changes, until release.
 */
public class HomeBottomTabView extends HorizontalScrollView implements View.OnClickListener, View.OnLongClickListener {

    public interface OnAppClickListener {
        /** Returns true when the group was shown, so that its tab becomes the selected one. */
        boolean onAppClick(ChannelItem item);
    }

    public interface OnAppLongClickListener {
        boolean onAppLongClick(ChannelItem item);
    }

    public interface OnAppCenterClickListener {
        void onAppCenterClick();
    }

    private final LinearLayout tabs;
    private TextView appCenterTab;
    private OnAppClickListener appClickListener;
    private OnAppLongClickListener appLongClickListener;
    private OnAppCenterClickListener appCenterClickListener;
    private final Runnable groupsChanged = this::resetTabs;

    public HomeBottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        ChannelManager.getInstance().addGroupListener(groupsChanged);
        resetTabs();
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        appClickListener = listener;
    }

    public void setOnAppLongClickListener(OnAppLongClickListener listener) {
        appLongClickListener = listener;
    }

    public void setOnAppCenterClickListener(OnAppCenterClickListener listener) {
        appCenterClickListener = listener;
    }

    /** Builds the tabs from the store's groups; the current group's tab is selected. */
    public void resetTabs() {
        boolean appCenter = isManageGroupSelected();
        tabs.removeAllViews();
        for (ChannelItem group : ChannelManager.getInstance().getGroups()) {
            TextView tab = newTab(tabs, group.name);
            tab.setTag(group);
            tab.setOnClickListener(this);
            tab.setOnLongClickListener(this);
        }
        appCenterTab = newTab(tabs, getContext().getString(R.string.app_center));
        appCenterTab.setOnClickListener(this);
        if (appCenter) {
            select(appCenterTab);
        } else {
            select(findTab(HipuApplication.getInstance().currentGroupId));
        }
    }

    /** Loads the group list again; the tabs follow when it arrives. */
    public void reloadGroups() {
        ChannelManager.getInstance().loadGroups();
    }

    /** Shows the group as a tap on its tab would. */
    public void selectGroup(ChannelItem item) {
        if (item != null && (appClickListener == null || appClickListener.onAppClick(item))) {
            select(findTab(item.id));
        }
    }

    public boolean isManageGroupSelected() {
        return appCenterTab != null && appCenterTab.isSelected();
    }

    public void scrollToGroupTab(String groupId) {
        View tab = findTab(groupId);
        if (tab != null && tab.getWidth() > 0) {
            scrollTo(tab.getLeft(), 0);
        } else if (tab != null) {
            // A tab that a group reload has just built has no place until the next layout.
            tab.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    scrollTo(left, 0);
                }
            });
        }
    }

    public void showBar() {
        setVisibility(VISIBLE);
    }

    public void hideBar() {
        setVisibility(GONE);
    }

    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    public void release() {
        ChannelManager.getInstance().removeGroupListener(groupsChanged);
    }

    @Override
    public void onClick(View v) {
        if (v == appCenterTab) {
            select(appCenterTab);
            if (appCenterClickListener != null) {
                appCenterClickListener.onAppCenterClick();
            }
        } else {
            selectGroup((ChannelItem) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return appLongClickListener != null && appLongClickListener.onAppLongClick((ChannelItem) v.getTag());
    }

    /** A tab inflated into the parent: the bar's and the channel fragments' tabs look alike. */
    public static TextView newTab(LinearLayout parent, String text) {
        TextView tab = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tab, parent, false);
        tab.setText(text);
        parent.addView(tab);
        return tab;
    }

    private View findTab(String groupId) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            Object group = tabs.getChildAt(i).getTag();
            if (group != null && TextUtils.equals(((ChannelItem) group).id, groupId)) {
                return tabs.getChildAt(i);
            }
        }
        return null;
    }

    private void select(View selected) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == selected);
        }
    }
}
