/*
 * Builds a single TextView in code, with no layout file, listing the display's size in pixels and
 * in dp, its density and dpi, and the font scale.
 */
package com.wellatro.news.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * The test menu's "Test Screen Resolution": the display's size in pixels and in dp, and its density.
 */
public class TestScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		// Dp are pixels divided by density and rounded, e.g. 1080 px at density 3.0 shows as 360
		// dp.
		text.setText("Resolution: " + metrics.widthPixels + " x " + metrics.heightPixels + " px\n"
				+ "Size: " + Math.round(metrics.widthPixels / metrics.density) + " x "
				+ Math.round(metrics.heightPixels / metrics.density) + " dp\n"
				+ "Density: " + metrics.density + " (" + metrics.densityDpi + " dpi)\n"
				+ "Font scale: " + metrics.scaledDensity / metrics.density);
		setContentView(text);
	}
}
