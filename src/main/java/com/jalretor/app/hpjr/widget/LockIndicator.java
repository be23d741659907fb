/*
 * Shows a small grid of gesture-pattern nodes. Each node is drawn with the pressed drawable when
 * its number appears in the stored path string, and with the normal drawable otherwise. The
 * constructor takes the node size from the pressed drawable's intrinsic size and sets the spacing
 * to a quarter of it. onMeasure sizes the view to fit the grid from those values, and setPath
 * stores a new pattern and redraws.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jalretor.app.hpjr.R;

/**
 * 代表手势密码状态的 View
 * 
 */
public class LockIndicator extends View {

	/**
	 * 代表手势的圆点的行数
	 */
	private int rowCount = 3;
	/**
	 * 代表手势的圆点的列数
	 */
	private int columnCount = 3;
	private int nodeWidth = 40;
	private int nodeHeight = 40;
	/**
	 * 这里控制每个圆点直间的间距
	 */
	private int verticalSpacing = 5;
	private int horizontalSpacing = 5;
	private int strokeWidth = 3;

	private Paint paint = null;
	private Drawable normalDrawable = null;
	private Drawable pressedDrawable = null;

	/**
	 * 代表手势的数字排列
	 */
	private String path;

	public LockIndicator(Context context) {
		this(context, null);
	}

	public LockIndicator(Context context, AttributeSet attrs) {
		// Both constructors load the drawables and paint here.
		super(context, attrs, 0);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);

		normalDrawable = getResources().getDrawable(R.drawable.lock_pattern_node_normal);
		pressedDrawable = getResources().getDrawable(R.drawable.lock_pattern_node_pressed);

		if (pressedDrawable != null) {
			nodeWidth = pressedDrawable.getIntrinsicWidth();
			nodeHeight = pressedDrawable.getIntrinsicHeight();
			// With a 40-px drawable the spacing becomes 10 px.
			verticalSpacing = nodeWidth / 4;
			horizontalSpacing = nodeHeight / 4;
			pressedDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
			// Both drawables get the pressed drawable's bounds, so normal nodes are drawn at the
			// same size.
			normalDrawable.setBounds(0, 0, nodeWidth, nodeHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pressedDrawable != null && normalDrawable != null) {
			for (int i = 0; i < rowCount; i++) {
				for (int j = 0; j < columnCount; j++) {
					paint.setColor(Color.BLACK);
					// Each column steps by node size plus spacing, so with 40-px nodes and spacing
					// 10 the third column (j = 2) starts at x = 100.
					int tranX = horizontalSpacing * j + nodeHeight * j;
					int tranY = verticalSpacing * i + nodeWidth * i;
					// The save and restore pair undoes the translate, so each node's offset is
					// measured from the view's origin, not from the previous node.
					canvas.save();
					canvas.translate(tranX, tranY);
					// Nodes are numbered from 1 row by row, so with 3 columns the node at row 1,
					// column 2 (zero-based) is 3 * 1 + 3 = 6.
					String num = String.valueOf(columnCount * i + (j + 1));

					if (!TextUtils.isEmpty(path)) {
						// The match is a plain substring search, so node 6 is pressed whenever "6"
						// appears anywhere in path; order and repeats make no difference.
						if (path.indexOf(num) == -1) {
							normalDrawable.draw(canvas);
						} else {
							pressedDrawable.draw(canvas);
						}
					} else {
						normalDrawable.draw(canvas);
					}

					canvas.restore();
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (null != pressedDrawable) {
			// With 40-px nodes and spacing 10 the width is 3 * 40 + 2 * 10 = 140, and the gaps
			// count one fewer than the nodes.
			int width = (nodeHeight * columnCount)
					+ ((columnCount - 1) * horizontalSpacing);
			int height = (nodeWidth * rowCount) + ((rowCount - 1) * verticalSpacing);

			setMeasuredDimension(width, height);
		}
	}

	/**
	 * 设置手势排列
	 * 
	 * @param path
	 */
	public void setPath(String path) {
		// A null or empty path makes every node draw with the normal drawable.
		this.path = path;
		this.invalidate();
	}
}
