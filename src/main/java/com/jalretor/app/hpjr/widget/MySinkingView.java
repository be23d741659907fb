/*
 * Draws a circular fill gauge. A wave image is tiled across a circular clip with its top at a
 * height set by percent, text and a subtitle are centered over it, and a red ring is stroked
 * around the edge. setPercent switches the status to RUNNING and requests a redraw. While the
 * status is RUNNING, each draw shifts the wave and schedules another draw 20 ms later, so the wave
 * scrolls until the status becomes NONE. Nothing beyond the superclass is drawn when the status is
 * NONE.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.jalretor.app.hpjr.R;

/**
 *圆形进度条
 * 
 */
public class MySinkingView extends View {

	public enum SinkingStatus {
		RUNNING, NONE
	};

	private Bitmap sourceBitmap;
	
	private Bitmap waveBitmap;
	
	private Paint paint = new Paint();
	/**
	 * The offset is the horizontal shift of the wave tiles in pixels. It grows by waveSpeed each
	 * frame and wraps at the bitmap width.
	 */
	private float waveOffset;
	/**
	 * Percent is read as a fraction: 0.4 puts the wave top 60% of the way down and shows "40%".
	 */
	private float percent;
	private int waveSpeed = 15;
	private int waveCount = 0;
	
	private int percentColor=0xFFFF6347;

	private SinkingStatus status = SinkingStatus.NONE;

	private String percentText="0%";
	
	private String subtitle = "年化收益率";
	private float subtitleTextSize = 16;
	private float percentTextSize = 30;
	private int subtitleColor = 0xFFFFFFFF;
	private boolean showPercent;//是否显示百分比 true显示

	/**
	 * Neither setter redraws, and percentText is shown only while showPercent is false.
	 */
	public void setTexts(String percentText, String subtitle) {
		this.percentText = percentText;
		this.subtitle = subtitle;
	}

	public MySinkingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		this.subtitleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				subtitleTextSize, metrics);
		this.percentTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				percentTextSize, metrics);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int vWidth = getWidth();
		int vHeight = getHeight();

		Path path = new Path();
		canvas.save();
		path.reset();
		canvas.clipPath(path);
		// The clip circle uses half the width as its radius, centered in the view.
		path.addCircle(vWidth/2, vHeight/2, vWidth/2, Path.Direction.CCW);
		canvas.clipPath(path, Region.Op.REPLACE);
		if (status == SinkingStatus.RUNNING) {

			if (waveBitmap == null) {
				sourceBitmap = BitmapFactory.decodeResource(getContext().getResources(),
						R.drawable.wave2);
				// The bitmap keeps its source width and is stretched to the view height. This is
				// done once, so a later height change keeps the old bitmap.
				waveBitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth(),
						getHeight(), false);

				// createScaledBitmap returns the source itself when the size is unchanged.
				if (sourceBitmap != waveBitmap) {
					sourceBitmap.recycle();
				}
				sourceBitmap = null;
				// The division is between ints before the 0.5 is added. A 300-px view with a
				// 200-px bitmap gives 1 + 0.5, which ceil makes 2, plus 1 for 3 tiles.
				waveCount = (int) Math.ceil(getWidth() / waveBitmap.getWidth() + 0.5) + 1;
			}

			for (int i = 0; i < waveCount; i++) {
				float top = (1.0f - percent) * getHeight();
				// Tiles start one bitmap width left of 0, so any offset up to a full width leaves
				// no gap. A width of 200 with an offset of 50 gives lefts of -150, 50 and 250.
				float left = (i - 1) * waveBitmap.getWidth() + waveOffset;
				canvas.drawBitmap(waveBitmap, left, top, null);
			}

			String percentString = (int) (percent * 100) + "%";
			paint.setColor(percentColor);
			paint.setTextSize(percentTextSize);
			paint.setStyle(Paint.Style.FILL);
			if (showPercent) {
				// Both texts are centered horizontally by their measured width. The main text's
				// baseline is at a third of the height plus half the subtitle size.
				canvas.drawText(percentString, (getWidth() - paint.measureText(percentString)) / 2, getHeight() / 3 + subtitleTextSize/2, paint);
			} else {
				canvas.drawText(this.percentText, (getWidth() - paint.measureText(this.percentText)) / 2, getHeight() / 3 + subtitleTextSize/2, paint);
			}
			paint.setColor(subtitleColor);
			paint.setTextSize(subtitleTextSize);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(subtitle, (getWidth() - paint.measureText(subtitle)) / 2, getHeight()
					/ 2 + subtitleTextSize*2, paint);

			waveOffset += waveSpeed;
			// The tiles repeat every bitmap width, so resetting the offset to 0 at that point
			// shows no jump.
			if (waveOffset >= waveBitmap.getWidth()) {
				waveOffset = 0;
			}
			// 描边
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setAntiAlias(true);
			paint.setColor(getResources().getColor(R.color.red));
			canvas.drawCircle(vWidth / 2, vHeight / 2, vWidth / 2 - 2, paint);
			// This self-scheduled redraw is the animation loop; it runs only inside the RUNNING
			// branch.
			postInvalidateDelayed(20);
		}
		canvas.restore();
	}

	public void setShowPercent(boolean show) {
		this.showPercent = show;
	}

	public void setPercent(float percent) {
		status = SinkingStatus.RUNNING;
		this.percent = percent;
		postInvalidate();
	}

	/**
	 * NONE ends the loop at the next draw, but this setter does not request a redraw itself.
	 */
	public void setStatus(SinkingStatus status) {
		this.status = status;
	}
	
	/**
	 * The size is taken as raw pixels with no sp conversion. The text baselines also shift,
	 * because they are offset by subtitleTextSize.
	 */
	public void setTextSize(float textSize) {
		this.subtitleTextSize = textSize;
	}

}
