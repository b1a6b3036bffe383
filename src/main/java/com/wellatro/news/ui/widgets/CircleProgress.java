/*
 * ProgressBar that draws its own ring: a translucent dark full circle with a blue arc on top whose
 * sweep is progress / max × 360 degrees. The constructor derives the sweep from XML attributes.
 * setProgress recomputes it and posts a CircleProgressUpdater to the UI thread. onDraw sizes the
 * ring from the view's height.
 */
package com.wellatro.news.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.wellatro.news.HipuApplication;

import unnamed.CircleProgressUpdater;

public class CircleProgress extends ProgressBar {

	private final Paint paint = new Paint();
	int strokeWidth = 10;
	/**
	 * Arc start in degrees; -90 is the top of the circle, and a positive sweep runs clockwise.
	 */
	private float startAngle = -90;
	private float sweepAngle = 0;
	private float diameter = 0;
	private RectF bounds = null;
	
	public CircleProgress(Context context) {
		this(context, null);
	}
	
	public CircleProgress(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyle); 
	}
	
	public CircleProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(null != attrs){
			// A missing max is ProgressBar's default of 100.
			sweepAngle = (float)attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "progress", 0)
					/ attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100) * 360f;
		}
	}
	
	public void setStartAngle(float angle){
		startAngle = angle;
	}
	
	@Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
		// For example, progress 25 with max 100 gives 90 degrees, a quarter ring; the float cast
		// keeps this from being integer division.
		sweepAngle = (float)progress / getMax() * 360f;
		HipuApplication.getInstance().runOnUiThread(new CircleProgressUpdater(this));
    }
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		
		// The bounds are computed once from the first height and cached, so later draws reuse that
		// diameter.
		if(null == bounds){
			diameter = getHeight() - getPaddingTop() - getPaddingBottom();
			// The arc is inset by half the stroke so the whole stroke stays inside the padding.
			bounds = new RectF(strokeWidth/2, strokeWidth/2, 
					diameter - strokeWidth/2, diameter - strokeWidth/2);
		}
		canvas.translate(getPaddingLeft(), getPaddingTop());
		
		//背景灰色圆圈
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(0x60000000);
		canvas.drawCircle(diameter / 2.0f,diameter / 2.0f,(diameter - strokeWidth) / 2f, paint);
		//蓝色进度弧
		paint.setColor(Color.rgb(49, 122, 212));
		canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
	}
	

}
