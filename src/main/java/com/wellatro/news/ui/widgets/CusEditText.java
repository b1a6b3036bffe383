/*
 * EditText that lets one outside KeyListener see each key event before the input method does and
 * consume it by returning true.
 */
package com.wellatro.news.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CusEditText extends EditText {
	public CusEditText(Context context) {
		super(context);
	}

	public CusEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CusEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCusKeyListener(KeyListener l) {
		keyListener = l;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// A true result stops dispatch here. A false result, or no listener, falls through to the
		// normal pre-IME handling.
		if (null != keyListener && keyListener.onKeyEvent(event)) {
            return true;
        }

		return super.dispatchKeyEventPreIme(event);
	}

	private KeyListener keyListener;

	public static interface KeyListener {
        boolean onKeyEvent(KeyEvent event);
    }
}
