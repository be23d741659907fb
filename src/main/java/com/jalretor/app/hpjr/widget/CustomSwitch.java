/*
 * Draws a two-state switch as an on or off background bitmap with a knob bitmap on top, and turns
 * taps and horizontal drags into a checked value. onTouchEvent sets slideOffset during a move and
 * settles checked on release, and onDraw reads both to pick the background and place the knob.
 * onClick and the release branch call the listener without a null check, so one must be set before
 * the user can change the state.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.jalretor.app.hpjr.R;

public class CustomSwitch extends View implements View.OnClickListener {
	private Bitmap onBitmap, offBitmap, pressBitmap;
	private float slideOffset;
	private boolean checked;
	private SwitchCheckedListener checkedListener = null;
	private float maxOffset;

	public interface SwitchCheckedListener {
		public void onCheckedChanged(boolean checked);
	}

	public CustomSwitch(Context context) {
		super(context);
		loadBitmaps();
	}

	private void loadBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.on_cn);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.off_cn);
		pressBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.press_button);

		// Knob travel is the wider background minus the knob width plus 2 pixels; for example,
		// 100-wide backgrounds and a 60-wide knob give 42.
		maxOffset = Math.max(onBitmap.getWidth(),offBitmap.getWidth()) - pressBitmap.getWidth() + 2;
		
		this.setOnClickListener(this);//设置点击监听器
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Toggles the state, reports it and redraws; onTouchEvent calls this directly when a release
	 * moved the knob less than 5 pixels.
	 */
	@Override
	public void onClick(View v) {
		this.checked = !checked;//选择开关SwitchButton(也就是更改开关的状态)
		this.checkedListener.onCheckedChanged(checked);//调用开关选择监听的回调
		invalidate();//重绘视图
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (checked) {
			// Both ternary branches equal maxOffset - |slideOffset|; with maxOffset 42 and
			// slideOffset -30 the knob is at 12, and since 30 exceeds 21 the off background
			// already shows.
			if (Math.abs(slideOffset) <= maxOffset / 2) {//如果开关的状态是"开启"，并且开关圆点滑动的距离小于等于圆点X坐标最大"允许"移动距离的1/2
				canvas.drawBitmap(onBitmap, 0, 0, null);//打开开关
				canvas.drawBitmap(pressBitmap, slideOffset > 0 ? maxOffset
						+ -slideOffset : maxOffset + slideOffset, 0, null);
			} else {//如果开关的状态是"开启"，并且开关小圆点滑动的距离大于 小圆点X坐标最大"允许"移动距离的1/2
				canvas.drawBitmap(offBitmap, 0, 0, null);//关闭开关
				canvas.drawBitmap(pressBitmap, slideOffset > 0 ? maxOffset
						+ -slideOffset : maxOffset + slideOffset, 0, null);
			}
		} else {
			// When unchecked the knob sits at slideOffset itself, so a drag of 25 with maxOffset
			// 42 draws it at 25 over the on background.
			if (slideOffset <= maxOffset / 2) {//如果开关的状态是"关闭"，并且开关圆点滑动的距离小于等于小圆点X坐标最大"允许"移动距离的1/2
				canvas.drawBitmap(offBitmap, 0, 0, null);//关闭开关
				canvas.drawBitmap(pressBitmap, slideOffset, 0, null);
			} else {//如果开关的状态是"关闭"，并且开关圆点滑动的距离大于小圆点X坐标最大"允许"移动距离的1/2
				canvas.drawBitmap(onBitmap, 0, 0, null);//打开开关
				canvas.drawBitmap(pressBitmap, slideOffset, 0, null);
			}
		}
		

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size always comes from the on bitmap, and the parent's measure specs are ignored.
		setMeasuredDimension(onBitmap.getWidth(), onBitmap.getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean wasChecked = this.checked;

		// Both are locals reset to 0 on every event, so the down position is not kept and a move
		// measures from x = 0.
		float mDownX = 0, mStartX = 0;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {//当触摸的手指落在按钮上(也就是选择开关图标的起点)
			mDownX = event.getX();//获取手指变化的X坐标
			break;
		}
		case MotionEvent.ACTION_UP: {//当触摸的手指抬起时
			// A release with under 5 pixels of knob travel counts as a tap; onClick redraws
			// itself, so the early return skips the redraw below.
			if (Math.abs(this.slideOffset) < 5.0) {//如果手指离开，圆点滑动的距离小于5px
				onClick(this);
				return true;
			}


			// Otherwise the release x decides, with the left half turning the switch off and the
			// rest turning it on; the listener fires only when this differs from the state before
			// the gesture.
			if (event.getX() <= maxOffset / 2){//松开手指时判断开关圆点X坐标的距离(左移-->判断圆点X坐标的距离小于等于小圆点X坐标最大"允许"移动距离的1/2)
				this.slideOffset = 0;

				if (wasChecked) {
					this.checkedListener.onCheckedChanged(!wasChecked);//调用开关选择监听的回调
				}
				this.checked = false;
			} else//(右移-->判断圆点X坐标的距离大于小圆点X坐标最大"允许"移动距离的1/2)
			{
				this.slideOffset = 0;

				if (!wasChecked) {
					this.checkedListener.onCheckedChanged(!wasChecked ? true
							: false);//调用开关选择监听的回调
				}
				this.checked = true;
			}

			break;
		}
		case MotionEvent.ACTION_MOVE: {//当触摸的手指在圆点上滑动的时候
			float x = event.getX();

			// With maxOffset 42, a finger at x = 10 gives -32 and one at x = 70 gives 28.
			this.slideOffset = x - mStartX - maxOffset;//圆点的X轴坐标总移动像素量减去开关最大滑动比例的量 

			// A drag toward the side the switch already rests on is dropped, so a checked switch
			// keeps only negative offsets and an unchecked one only positive ones.
			if ((checked && slideOffset > 0) || (!checked && slideOffset < 0)) {
				slideOffset = 0;
			}

			if (Math.abs(this.slideOffset) >= maxOffset) {//如果圆点总滑动的量大于等于最大滑动的量，则让圆点滑动的总量等于最大滑动的量
				slideOffset = slideOffset > 0 ? maxOffset : -maxOffset;
			}
			break;
		}
		// The finger never let go on the switch, so the knob goes back to rest and the state from
		// before the gesture stays, without the listener.
		case MotionEvent.ACTION_CANCEL: {//当触摸的手指离开圆点时。但此时开始、停止如果没有触摸指定的触点时，取消移动的状态
			if (!wasChecked)
			{
				slideOffset = 0;

				if (wasChecked) {
					this.checkedListener.onCheckedChanged(!wasChecked);//调用开关选择监听的回调
				}
				this.checked = false;
			} else
			{
				slideOffset = 0;

				if (!wasChecked) {
					this.checkedListener.onCheckedChanged(!wasChecked ? true
							: false);//调用开关选择监听的回调
				}
				this.checked = true;
			}
			break;
		}
		}
		invalidate();//重绘视图
		return true;
	}

	/**
	 * 设置开关状态
	 * @param checked
	 */
	public void setChecked(boolean checked) {//(也就是更改开关的状态)
		// XOR is true only for a real change, so setting the same value stays silent; the value is
		// stored and redrawn either way.
		if ((this.checked ^ checked) && this.checkedListener != null) {
			this.checkedListener.onCheckedChanged(checked);//调用开关选择监听的回调
		}
		this.checked = checked;//选择开关SwitchButton(也就是更改开关的状态)
		invalidate();//重绘视图
	}

	public void setOnCheckedChangeListener(
			SwitchCheckedListener checkedListener) {//开关选择监听
		this.checkedListener = checkedListener;
	}

}
