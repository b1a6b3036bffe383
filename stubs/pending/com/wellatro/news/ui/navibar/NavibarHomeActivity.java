package com.wellatro.news.ui.navibar;

import com.wellatro.news.ui.HipuBaseFragmentActivity;

/**
 * Placeholder for the home screen until the home issue's NavibarHomeActivity joins the build
 * (HipuBaseFragmentActivity names the class). Delete this file when that exclude goes.
 */
public class NavibarHomeActivity extends HipuBaseFragmentActivity {
}
