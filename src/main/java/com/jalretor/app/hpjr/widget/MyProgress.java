/*
 * Draws a horizontal progress bar as a rounded outline with a rounded filled part whose width
 * follows the current progress, both in one bar color. The constructor converts the dp and sp
 * sizes to pixels. onLayout then records the bar size and corner radius that drawProgress reads.
 * setProgressAnimation drives the "progress" property from the current value to a target through
 * an ObjectAnimator.
 */
package com.jalretor.app.hpjr.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * progressbar
 */
public class MyProgress extends ProgressBar {

	private Paint fillPaint;
	private Paint strokePaint;
	private RectF progressRect;
	private RectF thumbRect;
	private RectF trackRect;
	private Rect backgroundRect;

	private float radius;
	private float barWidth;
	private float barHeight;

	private float thumbWidth = 25;
	private int strokeWidth = 2;
	private int verticalPadding = 5;

	private String text;
	private float textSize = 8;
	private int barColor = 0xFFE60000;

	private ObjectAnimator scrubberAnimator;

	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		// On a screen with density 2, a thumb width of 25 dp becomes 50 px. strokeWidth and
		// verticalPadding are truncated to ints after conversion.
		thumbWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thumbWidth, metrics);
		strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth,
				metrics);
		verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				verticalPadding, metrics);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics);
		backgroundRect = new Rect();
		progressRect = new RectF();
		trackRect = new RectF();
		thumbRect = new RectF();
		initPaints();
	}

	private void initPaints() {
		fillPaint = new Paint();
		fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(barColor);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint = new Paint();
		strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(barColor);
		strokePaint.setStyle(Paint.Style.STROKE);

	}

	private void drawProgress(Canvas canvas) {

		// The outline spans the full width and is inset by verticalPadding at the top and bottom.
		progressRect.set(0, verticalPadding, barWidth, barHeight - verticalPadding);
		canvas.drawRoundRect(progressRect, radius, radius, strokePaint);
		// Progress is divided by a fixed 100, so with a width of 300 and progress 40 the filled
		// part is 120 px wide.
		trackRect.set(0, verticalPadding, barWidth * (getProgress() / 100f), barHeight
				- verticalPadding);
		canvas.drawRoundRect(trackRect, radius, radius, fillPaint);

	}

	private void setText(int progress) {
		// Integer math truncates the result, so progress 7 of max 30 gives 700 / 30 = 23 and the
		// text "23%". A max of 0 throws ArithmeticException.
		int percent = progress * 100 / getMax();
		text = String.valueOf(percent) + "%";
	}

	@Override
	protected void onDetachedFromWindow() {
		if (scrubberAnimator != null) {
			clearAnimation();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		drawProgress(canvas);

		// The thumb's right edge sits at the progress point, so with width 300, progress 50 of 100
		// and a thumb width of 50, left is 100. A small progress would push left below 0, so it is
		// clamped.
		float scrubberLeft = barWidth * ((float) getProgress() / (float) getMax()) - thumbWidth;
		if (scrubberLeft < 0) {
			scrubberLeft = 0;
		}
		float scrubberRight = scrubberLeft + thumbWidth - strokeWidth;
		float scrubberTop = 0;
		float scrubberBottom = barHeight;

		// strokeWidth / 2 is integer division, so a stroke of 3 insets each edge by 1.
		thumbRect.set(scrubberLeft + strokeWidth / 2, scrubberTop + (strokeWidth / 2), scrubberRight
				+ (strokeWidth / 2), scrubberBottom - (strokeWidth / 2));

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		barWidth = right - left;
		barHeight = bottom - top;
		// The radius is half the inner height, so the rounded ends are semicircles. A height of 30
		// with padding 5 gives a radius of 10.
		radius = (barHeight - verticalPadding * 2) / 2f;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This subtracts from the packed MeasureSpec int, so it reduces the size field by a seventh
		// of the size the parent offers, the same on every pass.
		widthMeasureSpec -= MeasureSpec.getSize(widthMeasureSpec) / 7;
		// The reduced spec is what the superclass measures against.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);

	}

	public void setProgressAnimation(int progress) {
		// Cancelling a running animation first stops two animators from writing progress at once.
		if (scrubberAnimator != null && scrubberAnimator.isRunning()) {
			scrubberAnimator.cancel();
		}
		int oldProgress = getProgress();
		// The property name "progress" resolves to setProgress(int) on this view, so each animated
		// value goes through that setter.
		scrubberAnimator = ObjectAnimator.ofInt(this, "progress", oldProgress, progress);
		// animators reject negative durations, so animating backwards uses the distance
		int duration = Math.abs(progress - oldProgress) * (1500 / getMax());
		// 1500 / getMax() is integer division. With max 100 each step takes 15 ms, so going from
		// 20 to 80 lasts 900 ms. A max above 1500 gives a duration of 0, and a max of 0 throws.
		scrubberAnimator.setDuration(duration);
		scrubberAnimator.start();
	}

}
