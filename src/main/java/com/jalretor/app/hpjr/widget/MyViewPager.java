/*
 * A ViewPager whose swiping can be switched off: while scrollable is false, onTouchEvent reports
 * every touch as handled without passing it to the pager.
 */
package com.jalretor.app.hpjr.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
	private boolean scrollable=true;//true代表可滑动
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
@Override
public boolean onTouchEvent(MotionEvent event) {
	if(!scrollable)
	return true;
	else
	return super.onTouchEvent(event);	
}

/**
 * The change applies from the next touch event, and scrolling is on by default.
 */
public void setScrollble(boolean scrollable) {
	this.scrollable = scrollable;
}
}
