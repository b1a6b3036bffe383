/*
 * Activity that asks the user to rate the app. It picks a day or night layout, then either opens
 * the app's store page and records the answer, or just closes.
 */
package com.wellatro.news.ui.widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.wellatro.news.HipuApplication;
import com.wellatro.news.R;

import unnamed.PreferenceHelper;

public class AppStoreRatingDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!HipuApplication.getInstance().nightMode){
            setContentView(R.layout.appstore_rating_dialog);
        } else {
            setContentView(R.layout.appstore_rating_dialog_night);
        }
    }

    /**
     * The View argument is not used. The store page is started before finish(). The
     * "no_appstore_rating" flag is set to true only on this path, so cancelling leaves it unset.
     */
    public void onConfirm(View v){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the store detail page of this app's package name with a generic VIEW intent.
        intent.setData(Uri.parse("http://app.mi.com/details?id=" + getApplicationContext().getPackageName()));
        startActivity(intent);
        finish();
        PreferenceHelper.putBoolean("no_appstore_rating", true);
    }

    public void onCancel(View v){
        finish();
    }
}
