/*
 * TextView that centres its left compound drawable together with its text by shifting the whole
 * canvas before the normal drawing runs.
 */
package com.wellatro.news.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 设置drawableLeft,使之居中
 */
public class CenterIconTextView extends TextView {

    public CenterIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CenterIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterIconTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Shifts by half the free width. For example, a 300 px view with 100 px of text, a
                // 24 px icon and 8 px padding gives a 132 px body, so the canvas moves right by 84
                // px. The view's own padding is not part of this sum.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
