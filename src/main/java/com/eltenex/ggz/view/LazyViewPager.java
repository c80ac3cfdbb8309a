/*
 * Plain ViewPager subclass. Its nested listener interface adds nothing, so its implementations can
 * be passed wherever a ViewPager page listener is expected.
 */
package com.eltenex.ggz.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面各页面的ViewPager
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context) {
		super(context);
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 页面切换的监听
	 */
	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}
}
