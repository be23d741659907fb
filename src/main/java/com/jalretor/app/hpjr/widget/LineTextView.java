/*
 * Draws a horizontal gray line across the vertical middle of the text view, with a filled dot at
 * the center that is gold when selected and gray otherwise. The width and height used for drawing
 * are captured by a pre-draw listener that the constructor registers. setSelect switches the dot
 * color and asks for a redraw.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class LineTextView extends TextView {
	private Context context;
	private Paint linePaint;
	private Paint circlePaint;
	private int measuredHeight;
	private int measuredWidth;
	private boolean selected;

	public LineTextView(Context context) {
		this(context, null);
	}

	public LineTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every constructor ends here, so each sets the context, paints and size listener.
		this.context = context;
		getSelfSize(); 
		initPaints();
	}

	private void initPaints() {
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setColor(Color.parseColor("#cccccc"));
		linePaint.setStrokeWidth(1);
		linePaint.setStyle(Paint.Style.STROKE);

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStrokeWidth(3);
		circlePaint.setStyle(Paint.Style.FILL);
	}

	private void getSelfSize() {
		ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself first, so the size is read on the first pre-draw
				// only, and a later resize never updates measuredHeight or measuredWidth.
				getViewTreeObserver().removeOnPreDrawListener(this);
				measuredHeight = getMeasuredHeight();
				measuredWidth = getMeasuredWidth();
				return true;
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Coordinates use integer division, so a height of 41 puts the line at y = 20.
		canvas.drawLine(0, measuredHeight / 2, measuredWidth, measuredHeight / 2, linePaint);
		
		if(selected){
			circlePaint.setColor(Color.parseColor("#e3be4f"));
			// The radius of 10 is in raw pixels and is not scaled for screen density.
			canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, 10, circlePaint);
		}else {
			circlePaint.setColor(Color.parseColor("#cccccc"));
			canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, 10, circlePaint);
		}
	}
	
	/**
	 * The stored flag is read only in onDraw, so invalidate is what makes the dot show the new
	 * color.
	 */
	public void setSelect(boolean state){
		this.selected = state;
	invalidate();
	
	}

}
