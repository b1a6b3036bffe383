/*
 * Exercises four custom widgets in isolation on a bare Robolectric activity. Each test builds its
 * widget directly and checks it through its touch, measure, key or draw entry points. The last
 * test reads two private fields of CircleProgress by reflection, so it depends on those field
 * names.
 */
package com.wellatro.news.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.wellatro.news.AppTest;
import com.wellatro.news.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WidgetsTest extends AppTest {

    /**
     * One plain activity is the context for every widget built here.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void scrollViewIgnoresTouchesInItsBand() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ignoreAreaTop, "10px").addAttribute(R.attr.ignoreAreaBottom, "50px").build();
        CustomizedScrollView view = new CustomizedScrollView(activity, attrs);
        // The touch at y=30 lies between the 10 px top and 50 px bottom limits, so both the touch
        // path and the intercept path must decline it by returning false.
        assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 30, 0)));
        assertFalse(view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 30, 0)));
        assertEquals(50, view.ignoreAreaBottom);
        assertEquals(10, view.ignoreAreaTop);
    }

    @Test
    public void gridMeasuresAllItsRows() {
        ExpandableGridView grid = new ExpandableGridView(activity);
        grid.setNumColumns(2);
        String[] items = new String[20];
        java.util.Arrays.fill(items, "item");
        grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        // Twenty items in two columns make ten rows; the height spec allows at most 100 px, yet
        // the grid must report the height of all ten rows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        View row = grid.getAdapter().getView(0, null, grid);
        // A row is measured at 200 px, half the grid's 400 px width, to get the height of one row
        // in a two-column layout.
        row.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(grid.getMeasuredHeight() >= 10 * row.getMeasuredHeight());
    }

    @Test
    public void editTextHandsKeysToItsListenerFirst() {
        CusEditText edit = new CusEditText(activity);
        edit.setCusKeyListener(event -> event.getKeyCode() == KeyEvent.KEYCODE_BACK);
        // The listener claims the back key, so the pre-IME dispatch returns true; the letter key
        // goes unclaimed and the dispatch returns false.
        assertTrue(edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    @Test
    public void circleProgressSweepsWithItsProgress() throws Exception {
        CircleProgress progress = new CircleProgress(activity);
        progress.setMax(200);
        progress.setProgress(50);
        java.lang.reflect.Field sweep = CircleProgress.class.getDeclaredField("sweepAngle");
        sweep.setAccessible(true);
        // 50 of a maximum of 200 is a quarter turn: 0.25 × 360 = 90 degrees.
        assertEquals(90f, sweep.getFloat(progress), 0.01f);

        progress.setPadding(10, 10, 10, 10);
        progress.layout(0, 0, 100, 100);
        // The bounds are read only after a layout and a draw, with 10 px padding on each side of a
        // 100 px square.
        progress.onDraw(new android.graphics.Canvas());
        java.lang.reflect.Field bounds = CircleProgress.class.getDeclaredField("bounds");
        bounds.setAccessible(true);
        assertEquals("the arc on the circle inside the padding", new android.graphics.RectF(5, 5, 75, 75), bounds.get(progress));
    }
}
