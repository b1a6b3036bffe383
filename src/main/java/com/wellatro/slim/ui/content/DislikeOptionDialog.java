/*
 * Each of the four option views sets RESULT_OK with its 1-based position as "option". Cancel sets
 * no result, and every click closes the screen.
 */
package com.wellatro.slim.ui.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.wellatro.slim.R;

/** Asks why the user does not want the article; the reason goes back as the result's "option" (1 to 4). */
public class DislikeOptionDialog extends Activity implements View.OnClickListener {

    private static final int[] OPTIONS = {R.id.dislike_option1, R.id.dislike_option2, R.id.dislike_option3, R.id.dislike_option4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dislike_option_dialog);
        for (int id : OPTIONS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.dislike_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < OPTIONS.length; i++) {
            if (v.getId() == OPTIONS[i]) {
                // The loop index starts at 0, so the third option (index 2) sends 3.
                setResult(RESULT_OK, new Intent().putExtra("option", i + 1));
            }
        }
        // For cancel no id matches, so the caller gets the default canceled result.
        finish();
    }
}
