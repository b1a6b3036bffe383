/*
 * ScrollView that declines touches inside a horizontal band of its content, so that neither
 * scrolling nor interception happens there. The band comes from the ignoreAreaTop and
 * ignoreAreaBottom XML attributes or from setIgnoreArea.
 */
package com.wellatro.news.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.wellatro.news.R;

/**
 * 忽略区域内的触摸事件不做处理
 *
 */
public class CustomizedScrollView extends ScrollView {
	
	public CustomizedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs);
	}

	public CustomizedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
	}

	/**
	 * This constructor reads no attributes, so the band stays off until setIgnoreArea is called.
	 */
	public CustomizedScrollView(Context context) {
		super(context);
	}
	
	private void loadAttributes(Context context, AttributeSet attrs) {
		// Reads the ignore band in pixels; the default 0 disables it.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.wellatro_attr);
        ignoreAreaTop = a.getDimensionPixelSize(R.styleable.wellatro_attr_ignoreAreaTop, 0);
        ignoreAreaBottom = a.getDimensionPixelSize(R.styleable.wellatro_attr_ignoreAreaBottom, 0);

        a.recycle();
    }
	
	public void setIgnoreArea(int top, int bottom) {
		ignoreAreaTop = top;
		ignoreAreaBottom = bottom;
	}
	
	int ignoreAreaTop = 0;
	int ignoreAreaBottom = 0;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(ignoreAreaBottom > 0) {
			// Adding getScrollY puts y in content coordinates, so the band moves with the content.
			// For example, with a band from 100 to 300 and a 150 scroll, an on-screen touch at 100
			// is y 250 and is ignored. Both ends are exclusive.
			int y = (int) ev.getY() + getScrollY();
			if (y < ignoreAreaBottom && y > ignoreAreaTop) {
				return false;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The same band test as onTouchEvent, so a touch inside the band is not taken from the
		// child.
		if(ignoreAreaBottom > 0) {
			int y = (int) ev.getY() + getScrollY();
			if (y < ignoreAreaBottom && y > ignoreAreaTop) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

}
