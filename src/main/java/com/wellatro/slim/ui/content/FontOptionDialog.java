/*
 * Marks the stored font size and the current night mode as selected, then applies one choice per
 * tap and closes. A night-mode tap flips the shared flag on the application object and saves it. A
 * size tap saves its index in SIZES and sends a broadcast limited to this package. In both cases
 * RESULT_OK is set with only the matching changed flag.
 */
package com.wellatro.slim.ui.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellatro.news.HipuApplication;
import com.wellatro.slim.R;

import unnamed.PreferenceHelper;

/**
 * The article screen's display options: the font size (0 small to 3 huge) or night mode. The
 * change is saved and goes back as "fontSizeChanged" or "nightModeChanged"; open article screens
 * also hear of a new font size by broadcast.
 */
public class FontOptionDialog extends Activity implements View.OnClickListener {

    private static final int[] SIZES = {R.id.font_small, R.id.font_normal, R.id.font_large, R.id.font_huge};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_option_dialog);
        // Size 1 (normal) is used when none is saved, and a stored value outside 0 to 3 selects no
        // button.
        int current = PreferenceHelper.getInt("font_size", 1);
        for (int i = 0; i < SIZES.length; i++) {
            findViewById(SIZES[i]).setOnClickListener(this);
            findViewById(SIZES[i]).setSelected(i == current);
        }
        findViewById(R.id.night_mode).setOnClickListener(this);
        findViewById(R.id.night_mode).setSelected(HipuApplication.getInstance().nightMode);
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        if (v.getId() == R.id.night_mode) {
            HipuApplication app = HipuApplication.getInstance();
            // The in-memory flag is flipped first, and that new value is what gets saved, so the
            // preference and the running app agree.
            app.nightMode = !app.nightMode;
            PreferenceHelper.putBoolean("night_mode", app.nightMode);
            result.putExtra("nightModeChanged", 1);
        } else {
            for (int i = 0; i < SIZES.length; i++) {
                if (v.getId() == SIZES[i]) {
                    // The SIZES index is the stored value: font_large, at index 2, saves 2.
                    PreferenceHelper.put("font_size", i);
                }
            }
            // The broadcast and the changed flag go out even when the tapped size is the one
            // already saved.
            sendBroadcast(new Intent("com.wellatro.slim.news_activity.font_size_changed").setPackage(getPackageName()));
            result.putExtra("fontSizeChanged", 1);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
