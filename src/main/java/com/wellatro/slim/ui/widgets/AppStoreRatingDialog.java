/*
 * Shows a store-rating prompt in a day or night layout; confirming opens this app's store page by
 * package name and sets a stored flag, while cancelling only closes it.
 */
package com.wellatro.slim.ui.widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.wellatro.news.HipuApplication;
import com.wellatro.slim.R;

import unnamed.PrefsUtil;

public class AppStoreRatingDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen once, at creation, from the application-wide night-mode field.
        if (!HipuApplication.getInstance().nightMode) {
            setContentView(R.layout.app_store_rating_main);
        } else {
            setContentView(R.layout.app_store_rating_main_night);
        }
    }

    public void onConfirm(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://app.mi.com/details?id=" + getApplicationContext().getPackageName()));
        startActivity(intent);
        finish();
        // The flag is set only on confirm, never on cancel.
        PrefsUtil.putBoolean("no_appstore_rating", true);
    }

    public void onCancel(View v) {
        finish();
    }
}
