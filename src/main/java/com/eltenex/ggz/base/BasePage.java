/*
 * Shared base for pages hosted in an activity. It holds that activity, a view inflated from a base
 * layout with a content frame, and an AQuery helper. Subclasses fill flContent and override
 * initData to load data. goTo starts another activity from the host, Finalbitmap loads an image
 * from a fixed host plus a relative path, and getGs lazily makes one shared Gson.
 */
package com.eltenex.ggz.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.eltenex.ggz.activities.R;

import net.tsz.afinal.FinalBitmap;

public class BasePage extends FragmentActivity {

	public FrameLayout flContent;
	public View rootView;
	public Activity activity;
	private static Gson gson;

	protected AQuery aq;
	public AQuery getAq(){
		return aq;
	}

	public BasePage(FragmentActivity activity) {
		this.activity = activity;
		// initView is called from the constructor, so an override of it runs before the subclass's
		// own field initializers.
		rootView = initView();
		
	}

	public View initView() {

		View view = View.inflate(activity, R.layout.base_page, null);
		flContent = (FrameLayout) view.findViewById(R.id.fl_base_pager_content);
		aq = new AQuery(activity);
		return view;

	}
	// 以后在子保重启初始化数据的时候，重写父类的方法即可，不用每次都写initData()
	public void initData() {

	}

	public void goTo(Class<? extends Activity> des) {
		Intent intent = new Intent();
		intent.setClass(activity, des);
		activity.startActivity(intent);

	}
	
	public void Finalbitmap(ImageView inageview,String url){
		FinalBitmap finalBitmap = FinalBitmap.create(activity);
		 // url is appended straight after the host prefix, so "img/a.jpg" becomes the prefix
		 // followed by img/a.jpg.
		 finalBitmap.display(inageview, "http://203.0.113.20/"+url);
	}
	
	public static Gson getGs(){
		if(gson==null){
			gson=new Gson();
		}
		return gson;
	}
	
	

}
