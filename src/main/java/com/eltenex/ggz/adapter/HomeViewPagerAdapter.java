/*
 * Feeds the home-page ad carousel. It reports a fixed page count and maps each page onto the ad
 * list by remainder, so the ads repeat. Each page is a new ImageView whose image FinalBitmap loads
 * from the server base address plus the ad's picture path. destroyItem removes the same view that
 * instantiateItem added.
 */
package com.eltenex.ggz.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.eltenex.ggz.bean.HomePagerBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页顶部广告轮播的适配器
 */
public class HomeViewPagerAdapter extends PagerAdapter {
	/**
	 * 广告栏轮播设置参数 最大页
	 */
	private int maxPage = 150;
	private Activity activity;
	private List<HomePagerBean.HomePager> data;
	private FinalBitmap bt;

	public HomeViewPagerAdapter(Activity activity, List<HomePagerBean.HomePager> data) {
		this.activity = activity;
		this.data = data;
		bt = FinalBitmap.create(activity);
	}

	/**
	 * The count ignores the size of data, so the pager always has 150 pages that cycle through the
	 * ads.
	 */
	@Override
	public int getCount() {
		return maxPage;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		// 设置图片的填充方式
		imageView.setScaleType(ScaleType.FIT_XY);
		// The page index wraps around the list, e.g. 3 ads and position 7 give 7 % 3 = 1, the
		// second ad.
		bt.display(imageView, "http://203.0.113.10/" + data.get(position % data.size()).picture);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the ImageView returned by instantiateItem, which isViewFromObject matches
		// by identity.
		container.removeView((View) object);
	}
}
