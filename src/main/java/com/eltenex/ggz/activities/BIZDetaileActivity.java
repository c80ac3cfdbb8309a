/*
 * Shows a product detail screen: store and goods identifiers and display fields come from the
 * launching Intent, then two POST requests, one for the store and one for the product, fill in the
 * text views and build an image carousel from the responses. The carousel is a ViewPager whose
 * adapter reports up to maxPage virtual pages and maps each one to a picture by modulo. A row of
 * indicator dots is kept in step by onPageSelected, and a Handler advances the page every four
 * seconds. The buy and cart buttons post a cart-add request with a quantity of one, and the type
 * extra decides whether those buttons or a booking button is shown.
 */
package com.eltenex.ggz.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.eltenex.ggz.bean.StoreQuerybean;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情界面
 */
public class BIZDetaileActivity extends BaseActivity {
	private ViewPager pager;
	private LinearLayout ll_point_group;
	private List<String> bannerList = new ArrayList<String>();
	/**
	 * Virtual page count that lets the carousel keep scrolling; with 3 pictures, page 50 shows
	 * picture 50 % 3 = 2.
	 */
	private int maxPage = 100;
	private EarnBannerHandler handler;// 发消息切换图片和点
	/**
	 * Index of the dot currently enabled, so onPageSelected can disable it when another dot
	 * becomes active.
	 */
	private int previousEnabledPointPosition;
	private String sid;
	private String goods_id;
	private String introduction, type;
	/**
	 * These start as Intent extras and are overwritten by the query responses, so later clicks
	 * pass the server values once they have arrived.
	 */
	public String store_name, goods_price, goods_name;
	private LoadingDialog dialog;
	private Button shopdetails_but_buy;
	/**
	 * Set from the store response and used to build the dial URI for both phone entries.
	 */
	private String mobile;
	public Button shopdetails_but_yuyue,shopdetails_but_car;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bizdetaile);
		viewinit();
	}

	private void viewinit() {
		SetTtile("商品详情");
		SetOnbackListener();
		sid = getIntent().getStringExtra("sid");
		goods_id = getIntent().getStringExtra("goods_id");
		store_name = getIntent().getStringExtra("store_name");
		introduction = getIntent().getStringExtra("introduction");
		goods_price = getIntent().getStringExtra("goods_price");
		goods_name = getIntent().getStringExtra("goods_name");
		type=getIntent().getStringExtra("type");
		pager = (ViewPager) findViewById(R.id.tuijian_pager);
		ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
		shopdetails_but_buy=(Button)findViewById(R.id.shopdetails_but_buy);
		shopdetails_but_buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty token counts as logged out and opens the login screen;
				// CartAdd("2") opens the cart screen after a successful add.
				if(SharedPreferencesUtils.Read_req_token(BIZDetaileActivity.this)==null||SharedPreferencesUtils.Read_req_token(BIZDetaileActivity.this).equals("")){
					Intent in=new Intent(BIZDetaileActivity.this,LoginActivity.class);
					startActivity(in);
				}else {
					CartAdd("2");
				}
			}
		});
		shopdetails_but_yuyue=(Button)findViewById(R.id.shopdetails_but_yuyue);
		shopdetails_but_car=(Button)findViewById(R.id.shopdetails_but_car);
		shopdetails_but_buy.setText("立即购买");
		// Type "1" keeps the buy and cart buttons and hides booking; any other value shows only
		// the booking button.
		if(type.equals("1")){
			shopdetails_but_yuyue.setVisibility(View.GONE);
		}else {
			shopdetails_but_yuyue.setVisibility(View.VISIBLE);
			shopdetails_but_buy.setVisibility(View.GONE);
			shopdetails_but_car.setVisibility(View.GONE);
			shopdetails_but_yuyue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Names and price are read at click time, so response values replace the
					// Intent values if they have already arrived; finish removes this screen from
					// the back stack.
					Intent in=new Intent(BIZDetaileActivity.this,YuYueActivity.class);
					in.putExtra("goods_name",goods_name);
					in.putExtra("price",goods_price);
					in.putExtra("store_name",store_name);
					in.putExtra("sid",sid);
					in.putExtra("uid",SharedPreferencesUtils.Read_uid(BIZDetaileActivity.this));
					in.putExtra("type",type);
					startActivity(in);
					finish();
				}
			});
		}
		
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		// Only the StoreQuery callbacks dismiss this dialog, so its lifetime follows the store
		// request, not the product request.
		dialog.show();
		// The two requests run independently, and their responses may arrive in either order.
		StoreQuery();
		ProductQuery();
		
		aq.find(R.id.rel_shopdetail_kefu).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mobile));
				startActivity(intent);
			}
		});
		
		aq.find(R.id.rel_shop_details_phone).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mobile));
				startActivity(intent);
			}
		});
		aq.find(R.id.shopdetails_but_car).clicked(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (needLogin()) {
					goToLogin();
				} else {
					// Type "1" makes a successful add show a toast and stay on this screen.
					CartAdd("1");
				}
			}
		});
	}

	private void StoreQuery() {
		AjaxParams params = new AjaxParams();
		params.put("id", sid);
		new FinalHttp().post("http://203.0.113.10:80/ggz5/StoreQuery", params,
				new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				Log.e("商家详情", (String) result);
				// retCode 2000 means success; any other code leaves the views unchanged but still
				// dismisses the dialog below.
				StoreQuerybean beuse = getGs().fromJson((String) result, StoreQuerybean.class);
				if (beuse.retCode==2000) {
					aq.find(R.id.txt_shop_details_mobile).text("商家电话:"+beuse.data.mobile);
					mobile=beuse.data.mobile;
					store_name=beuse.data.store_name;
					aq.find(R.id.shop_detsils_shopname).text(beuse.data.store_name);
					aq.find(R.id.shop_detsils_address).text(beuse.data.address);
					// A null or empty company_time shows fixed default opening hours instead.
					if(beuse.data.company_time==null||beuse.data.company_time.equals("")){
						aq.find(R.id.shop_detsils_time).text("营业时间:08:30-21:30");
					}else {
						aq.find(R.id.shop_detsils_time).text("营业时间:"+beuse.data.company_time);
					}
					// The introduction text comes from the Intent, not from this response.
					aq.find(R.id.shop_detsils_jieshao).text(introduction);
				}
				dialog.dismiss();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
				showToast("网络出现状况，请检查网络");
			}
		});
	}

	private void ProductQuery() {
		AjaxParams params = new AjaxParams();
		params.put("id", goods_id);
		new FinalHttp().post("http://203.0.113.10:80/ggz5/ProductQuery", params,
				new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
				System.out.println("商品数据" + result);
				// The product response is parsed with the same bean class as the store response;
				// its data carries goods_name, price and pictures.
				StoreQuerybean beuse = getGs().fromJson((String) result,
						StoreQuerybean.class);
				if (beuse.retCode==2000) {
					aq.find(R.id.txt_shop_details_shopname)
					.text(beuse.data.goods_name);
					aq.find(R.id.txt_shop_details_price).text("￥" + beuse.data.price);
					goods_name = beuse.data.goods_name;
					goods_price = beuse.data.price;
					String pictures = beuse.data.pictures;
					// pictures is a comma-separated list, so "a.jpg,b.jpg" adds two entries, while
					// a string without a comma is added whole as one entry.
					if (pictures.contains(",")) {
						String[] str = pictures.split(",");
						for (int i = 0; i < str.length; i++) {
							bannerList.add(str[i]);
						}
						initBannerAdapter();
						System.out.println("长度" + bannerList.size());
					} else {
						bannerList.add(pictures);
						System.out.println("长度" + bannerList.size());
						initBannerAdapter();
					}
				}
				super.onSuccess(result);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况，请检查网络");
			}
		});
	}

	/**
	 * Must run after bannerList has at least one entry, because it takes the list size as a modulo
	 * divisor and reads dot 0.
	 */
	private void initBannerAdapter() {
		pager.setAdapter(new PagerAdapter() { // 设置数据适配器
			// 2.初始化条目的时候调用
					@Override
					public Object instantiateItem(ViewGroup container, int position) {
						ImageView imageView = new ImageView(BIZDetaileActivity.this);
						// 设置图片的填充方式
						imageView.setScaleType(ScaleType.FIT_XY); 
						// Modulo maps the virtual position onto a real picture: position 7 with 3
						// pictures shows picture 1.
						Finalbitmap(imageView, bannerList.get(position % bannerList.size()));
						container.addView(imageView);
						imageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {

							}
						});
						return imageView;
					}

					// 3.销毁条目的时候调用
					@Override
					public void destroyItem(ViewGroup container, int position,
							Object object) {
						container.removeView((View) object);
					}

					// 1.获取条目的总个数
					@Override
					public int getCount() {
						// 修改条目总个数为最大值
						if (bannerList.size() == 1) {
							// A single picture gives one page with no wrapping, and the size check
							// below starts no timer for it.
							return 1;
						}
						return maxPage;
					}

					// 判断视图是否与条目对象对应
					@Override
					public boolean isViewFromObject(View view, Object object) {
						return view == object;
					}
				});
				pager.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageSelected(int position) {
						// On the last virtual page the previous-dot index is reset to 0 before the
						// dots are switched.
						if (pager.getCurrentItem() + 1 == maxPage) {
							previousEnabledPointPosition = 0;
						}

						// The dot index mirrors the picture index of the selected virtual page.
						int myIndex = position % bannerList.size();

						// 把新的点设置可用
						ll_point_group.getChildAt(myIndex).setEnabled(true);

						// 把上一个点禁用
						ll_point_group.getChildAt(previousEnabledPointPosition)
						.setEnabled(false);

						// 重新赋值
						previousEnabledPointPosition = myIndex;
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
				// Old dots are cleared so that rebuilding leaves exactly one dot per picture.
				ll_point_group.removeAllViews();
				// 2.绘制指示灯
				for (int i = 0; i < bannerList.size(); i++) {
					ImageView iv_point = new ImageView(this);
					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					params.rightMargin = 15;
					iv_point.setLayoutParams(params);
					ll_point_group.addView(iv_point);

					if (i == 0) {
						iv_point.setEnabled(true);
					} else {
						iv_point.setEnabled(false);
					}
				}

				// 3.设置显示第一页最后一页并且curren为中间位置
				int item = (maxPage / 2 - maxPage / 2 % bannerList.size());
				// The start page is the middle of the virtual range, rounded down to a multiple of
				// the list size so it shows picture 0: with 100 pages and 3 pictures, 50 - 50 % 3
				// = 48, and 48 % 3 = 0.
				pager.setCurrentItem(item);
				// 4.刚开始的上一个标记默认为0
				previousEnabledPointPosition = 0;
				// Dot 0 is enabled to match the picture 0 shown on the start page.
				ll_point_group.getChildAt(previousEnabledPointPosition).setEnabled(
						true);

				// 5.设置自动切换条目
				if (bannerList.size() > 1) {
					// The handler is reused; clearing its pending callbacks stops an earlier timer
					// chain, so only one chain runs after a rebuild.
					if (handler == null) {
						handler = new EarnBannerHandler();
					} else {
						// 清空所有的消息
						handler.removeCallbacksAndMessages(null);
					}
					// The first tick comes after 4 seconds; the runnable sends message 0, and
					// handleMessage advances the page and posts the next runnable, which forms the
					// loop.
					handler.postDelayed(new EarnBannerRunnable(), 4 * 1000);
				}
			}

			@SuppressLint("HandlerLeak")
			private class EarnBannerHandler extends Handler {
				/**
				 * Alternates on the last virtual page: the first tick there moves to maxPage, and
				 * the next tick jumps back to the centred start page.
				 */
				int flag = 0;

				@Override
				public void handleMessage(Message msg) {
					// Returning without posting another runnable ends the loop once the activity
					// is destroyed.
					if (isDestroyed()) {// 界面关了，不再轮播
						return;
					}
					if ((pager.getCurrentItem() + 1) == maxPage) {
						if (flag == 0) {
							flag++;
							pager.setCurrentItem(maxPage);
						} else {
							flag = 0;
							// Same centring formula as the initial page, so the carousel lands on
							// picture 0.
							pager.setCurrentItem(maxPage / 2
									- (maxPage / 2) % bannerList.size());
						}

					} else {
						pager.setCurrentItem(pager.getCurrentItem() + 1);
					}

					handler.postDelayed(new EarnBannerRunnable(), 4 * 1000);
				}
			}

			private class EarnBannerRunnable implements Runnable {
				@Override
				public void run() {
					// The runnable only hands off to the handler, which does the page change and
					// schedules the next run.
					handler.sendEmptyMessage(0);
				}
			}
	/**
	 * Adds one unit of the goods to the cart: type "1" shows the server message and stays here,
	 * and any other type opens the cart screen on success. The dialog shown first is dismissed on
	 * every path: success, a non-2000 code, a JSON error and a network failure.
	 */
	private void CartAdd(final String type){
		Showdialog();
		AjaxParams params=new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		params.put("sid", sid);
		params.put("goods_id",goods_id);
		params.put("number","1");
		new FinalHttp().post("http://203.0.113.10:80/ggz5/CartAdd", params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object s) {
				try {
					// The response must be JSON with msg and retCode; a missing key throws
					// JSONException, which is handled below with a generic retry toast.
					JSONObject json=new JSONObject((String)s);
					String msg=json.getString("msg");
					int retCode=json.getInt("retCode");
					if(retCode==2000){
						if(type.equals("1")){
							showToast(msg);
							Dissdialog();
						}else {
							Dissdialog();
							Intent in=new Intent(BIZDetaileActivity.this,ShopCarActivity.class);
							startActivity(in);
						}
					}else {
						showToast(msg);
						Dissdialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("网络开小差,请重试");
					Dissdialog();
				}
				super.onSuccess(s);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络开小差,请重试");
				Dissdialog();
			}
		});
	}
}
