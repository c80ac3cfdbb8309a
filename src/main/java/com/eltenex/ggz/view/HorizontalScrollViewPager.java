/*
 * ViewPager that asks its parent not to intercept the gesture on every touch event it dispatches,
 * so a scrolling container around it cannot take over horizontal swipes. The request is repeated
 * on each event because a parent resets it when a new gesture begins.
 */
package com.eltenex.ggz.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在滚动页面里的广告ViewPager：横向滑动时不让父控件拦截
 */
public class HorizontalScrollViewPager extends ViewPager {

	public HorizontalScrollViewPager(Context context) {
		super(context);
	}

	public HorizontalScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
