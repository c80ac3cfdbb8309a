/*
 * Builds the home screen page. The constructor starts a version check and, when a token is stored,
 * an account-status check. initData inflates the layout, wires taps on tiles, grids and the list
 * to activity launches, then posts several requests whose callbacks fill those views. Each
 * callback parses the reply with Gson or org.json and acts on return code 2000, except the account
 * check, which reacts to 4003 by logging out. The ads reply feeds processData, which builds a
 * paging carousel with one indicator dot per ad and starts InternalHandler to advance it every
 * four seconds. Lists kept in fields are filled by callbacks and indexed by the listeners, so each
 * listener relies on its request having succeeded first.
 */
package com.eltenex.ggz.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.activities.ActActivity;
import com.eltenex.ggz.activities.AddRepairActivity;
import com.eltenex.ggz.activities.BIZDetaileActivity;
import com.eltenex.ggz.activities.CompanyDelActivity;
import com.eltenex.ggz.activities.HealthActivity;
import com.eltenex.ggz.activities.LoginActivity;
import com.eltenex.ggz.activities.LoveAllActivity;
import com.eltenex.ggz.activities.LoveEatActivity;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.activities.SearchGoodsActivity;
import com.eltenex.ggz.activities.ZhongDianActivity;
import com.eltenex.ggz.adapter.BusQueryAdapter;
import com.eltenex.ggz.adapter.BusServiceAdapter;
import com.eltenex.ggz.adapter.HomePageAdapter;
import com.eltenex.ggz.adapter.HomeViewPagerAdapter;
import com.eltenex.ggz.base.BasePage;
import com.eltenex.ggz.bean.BusServiceBean;
import com.eltenex.ggz.bean.BusinessQueryBean;
import com.eltenex.ggz.bean.HomePagerBean;
import com.eltenex.ggz.bean.RecProducts1bean;
import com.eltenex.ggz.bean.RecProductsbean;
import com.eltenex.ggz.bean.SettingVersionbean;
import com.eltenex.ggz.http.HttpGetAds;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;
import com.eltenex.ggz.view.HorizontalScrollViewPager;
import com.eltenex.ggz.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the carousel's page-change listener so the indicator dots follow the visible page;
 * activity, flContent and aq are not declared here and come from BasePage.
 */
public class HomePage extends BasePage implements ViewPager.OnPageChangeListener{
	private HorizontalScrollViewPager viewPager;
	private LinearLayout ll_point_group;
	private RelativeLayout relLay_home_convenience,relLay_home_health,relLay_home_safety,relLay_home_offertory,relLay_home_convenience1;
	private RelativeLayout relLay_home_health1,relLay_home_safety1,relLay_home_offertory1,rel_home_zhanshi_gengduo;
	private ListView    home_lv;
	private MyGridView grd_home_server,grd_home_key;
	public RelativeLayout rel_home_zhanshi_1,rel_home_zhanshi_2,rel_home_zhanshi_3;
	private RelativeLayout rel_home_fuwu_1,rel_home_fuwu_2,rel_home_fuwu_3,rel_home_fuwu_4,rel_home_fuwu_5,rel_home_fuwu_6;
	private FrameLayout frameLayout1,frameLayout2,frameLayout3;
	private TextView    titlebar_view;
	private             TextView    txt_home_search;
	private             ImageView	image_home_shangjia_1,image_home_shangjia_2,image_home_shangjia_3,search_img;

    /**
     * Raw JSON text of the last successful business-query reply, handed unparsed to
     * ZhongDianActivity by the more tile, so it is null until that reply arrives.
     */
    private String  data;

    private             LinearLayout gonggao;
    /**
     * Whole parsed reply of getGonggao; the notice bar serializes it back to JSON when tapped.
     */
    public              HomePagerBean gonggaoBean;
    public TextView gonggaoTv;
	
	/**
	 * 记录当前页面被选中状态的索引
	 */
	private int previousEnabledPointPosition;
	/**
	 * 顶部广告数据
	 */
	private List<HomePagerBean.HomePager> middleAdsDatas;
	/**
	 * 广告栏轮播设置参数 最大页
	 */
	private int maxPage = 150;

	/**
	 * Created on the first carousel setup and reused afterwards; one chain of delayed runnables
	 * drives it, and processData clears pending ones before starting a new chain.
	 */
	private InternalHandler handler;
	/**
	 * Service items from recProducts; grd_home_server positions index into it, and it is the same
	 * list the grid adapter was built from.
	 */
	private List<BusServiceBean.GetBusService> gsData;
	/**
	 * Business items from businessQuery; grd_home_key positions index into it, and it is the same
	 * list the grid adapter was built from.
	 */
	private List<BusinessQueryBean.GetBusinessQuery> gbData;
	private BusServiceAdapter gsAdapter;
	private BusQueryAdapter bqAdapter;
	public int verSta;
	/**
	 * Guess-you-like items, cut to the first five by RecProducts1 so home_lv positions and this
	 * list agree.
	 */
	private List<RecProducts1bean.Data> shoplist;


	/**
	 * Both requests start here, before initData, so their replies may arrive before or after the
	 * layout exists; neither callback touches this page's view fields.
	 */
	public HomePage(FragmentActivity activity) {
		super(activity);
		SettingVersion();
		UserQuery();
	}

	@Override
	public View initView() {
		return super.initView();
	}

	/**
	 * Replaces whatever flContent holds with a freshly inflated layout, so calling it again
	 * rebuilds every view and listener. View fields are assigned before the request whose callback
	 * reads them is started, because callbacks use these fields directly.
	 */
	@Override
	public void initData() {

			View v = View.inflate(activity, R.layout.fragment_square, null);
			flContent.removeAllViews();
			flContent.addView(v);
			viewinit(v);
			titlebar_view = (TextView) v.findViewById(R.id.titlebar_view_city);
            rel_home_zhanshi_gengduo = (RelativeLayout) v.findViewById(R.id.rel_home_zhanshi_gengduo);


			// The saved city replaces the title only when it is non-null and non-empty; otherwise
			// the layout's own text stays.
			String city = SharedPreferencesUtils.Read_City( activity);
			if(null!=city && !city.equals("")){
				titlebar_view.setText(city);
			}
			search_img=(ImageView) v.findViewById(R.id.search_img);
			search_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it_sear= new Intent(activity,SearchGoodsActivity.class);
					activity.startActivity(it_sear);
					
				}
			});
			grd_home_key = (MyGridView) v.findViewById(R.id.grd_home_key);
			// Position indexes gbData. The grid has no items until businessQuery installs its
			// adapter together with gbData, so gbData is set whenever a tap can happen.
			grd_home_key.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String _id=gbData.get(position).id;
					String picture=gbData.get(position).picture;
					String busi_name=gbData.get(position).busi_name;
					String busi_address=gbData.get(position).busi_address;
					String busi_intro=gbData.get(position).busi_intro;
					String contact=gbData.get(position).contact;
					String logo=gbData.get(position).logo;
					String name=gbData.get(position).name;
					Intent intent=new Intent(activity, CompanyDelActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("picture",picture);
					bundle.putString("busi_name", busi_name);
					bundle.putString("busi_address",busi_address);
					bundle.putString("busi_intro", busi_intro);
					bundle.putString("contact", contact);
					bundle.putString("logo", logo);
					bundle.putString("id", _id);
					bundle.putString("name", name);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					
				}
			});
			viewPager = (HorizontalScrollViewPager) v
					.findViewById(R.id.vp_home_page);
			ll_point_group = (LinearLayout) v
					.findViewById(R.id.ll_home_point_group);
			// Started only after viewPager and ll_point_group are found, because its callback
			// hides or fills them.
			getTopAds();
			relLay_home_convenience = (RelativeLayout)v.findViewById(R.id.relLay_home_convenience);
			relLay_home_health = (RelativeLayout)v.findViewById(R.id.relLay_home_health);
			relLay_home_safety = (RelativeLayout)v.findViewById(R.id.relLay_home_safety);
			relLay_home_offertory = (RelativeLayout)v.findViewById(R.id.relLay_home_offertory);
			
			relLay_home_convenience1 = (RelativeLayout)v.findViewById(R.id.relLay_home_convenience1);
			// This tile and relLay_home_safety1 open the same category id and differ only in
			// extype, 1 here and 2 there.
			relLay_home_convenience1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it3 = new Intent(activity, LoveEatActivity.class);
					Bundle bundle3 = new Bundle();
					bundle3.putString("cate_id", "141");
					bundle3.putString("extype", "1");
					it3.putExtras(bundle3);
					activity.startActivity(it3);
				}
			});
			relLay_home_health1 = (RelativeLayout)v.findViewById(R.id.relLay_home_health1);
			relLay_home_health1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it3 = new Intent(activity, LoveEatActivity.class);
					Bundle bundle3 = new Bundle();
					bundle3.putString("cate_id", "143");
					it3.putExtras(bundle3);
					activity.startActivity(it3);
				}
			});
			relLay_home_safety1 = (RelativeLayout)v.findViewById(R.id.relLay_home_safety1);
			relLay_home_safety1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it3 = new Intent(activity, LoveEatActivity.class);
					Bundle bundle3 = new Bundle();
					bundle3.putString("cate_id", "141");
					bundle3.putString("extype", "2");
					it3.putExtras(bundle3);
					activity.startActivity(it3);
				}
			});
			relLay_home_safety.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it_health = new Intent(activity, HealthActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "1");
					it_health.putExtras(bundle);
					activity.startActivity(it_health);
				}
			});
			relLay_home_offertory1 = (RelativeLayout)v.findViewById(R.id.relLay_home_offertory1);
			relLay_home_offertory1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it3 = new Intent(activity, ActActivity.class);
					activity.startActivity(it3);
				}
			});
			
			//重点展示、商家服务
			rel_home_zhanshi_1 = (RelativeLayout)v.findViewById(R.id.rel_home_zhanshi_1);
			rel_home_zhanshi_2 = (RelativeLayout)v.findViewById(R.id.rel_home_zhanshi_2);
			rel_home_zhanshi_3 = (RelativeLayout)v.findViewById(R.id.rel_home_zhanshi_3);
			rel_home_fuwu_1 = (RelativeLayout)v.findViewById(R.id.rel_home_fuwu_1);
			rel_home_fuwu_4 = (RelativeLayout)v.findViewById(R.id.rel_home_fuwu_4);
			
			rel_home_fuwu_2 = (RelativeLayout)v.findViewById(R.id.rel_home_fuwu_2);
			rel_home_fuwu_3 = (RelativeLayout)v.findViewById(R.id.rel_home_fuwu_3);
			rel_home_fuwu_5 = (RelativeLayout)v.findViewById(R.id.rel_home_fuwu_5);
			rel_home_fuwu_6 = (RelativeLayout)v.findViewById(R.id.rel_home_fuwu_6);
			
			frameLayout1 = (FrameLayout)v.findViewById(R.id.frameLayout1);
			frameLayout2 = (FrameLayout)v.findViewById(R.id.frameLayout2);
			frameLayout3 = (FrameLayout)v.findViewById(R.id.frameLayout3);
			
			// Each view gets its own onclick instance; the class keeps no state and picks its
			// action from the tapped view's id.
			rel_home_zhanshi_1.setOnClickListener(new onclick());
			rel_home_zhanshi_2.setOnClickListener(new onclick());
			rel_home_zhanshi_3.setOnClickListener(new onclick());
			frameLayout1.setOnClickListener(new onclick());
			frameLayout2.setOnClickListener(new onclick());
			frameLayout3.setOnClickListener(new onclick());
			rel_home_fuwu_2.setOnClickListener(new onclick());
			rel_home_fuwu_3.setOnClickListener(new onclick());
			rel_home_fuwu_5.setOnClickListener(new onclick());
			rel_home_fuwu_6.setOnClickListener(new onclick());
			rel_home_fuwu_1.setOnClickListener(new onclick());
			rel_home_fuwu_4.setOnClickListener(new onclick());
			
			relLay_home_convenience.setOnClickListener(new onclick());
			relLay_home_health.setOnClickListener(new onclick());
			relLay_home_safety.setOnClickListener(new onclick());
			relLay_home_offertory.setOnClickListener(new onclick());
            rel_home_zhanshi_gengduo.setOnClickListener(new onclick());
			// These four requests run concurrently, so the list, the three featured slots and both
			// grids may fill in any order. RecProducts and recProducts hit the same endpoint and
			// read the reply into different beans.
			RecProducts1();
			RecProducts();
			recProducts();
			businessQuery();

            gonggao = (LinearLayout)v.findViewById(R.id.gonggao);
            // gonggaoBean stays null until getGonggao succeeds, so a tap before then sends the
            // JSON text null.
            gonggao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    String json=gson.toJson(gonggaoBean);
                    Intent it_health = new Intent(activity,HealthActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "188");
                    bundle.putString("json",json);
                    it_health.putExtras(bundle);
                    activity.startActivity(it_health);
                }
            });
            // Looked up inside gonggao, so the id resolves to the view in that container rather
            // than through the search over the whole layout made for the title bar.
            gonggaoTv = (TextView)gonggao.findViewById(R.id.titlebar_view_city);
            getGonggao();

		}

    /**
     * Asks the ads endpoint for position 1 and keeps the whole reply in gonggaoBean. Only the
     * first entry's title is shown; an empty data list still replaces gonggaoBean but leaves the
     * bar text unchanged.
     */
    public void getGonggao(){
        final AjaxParams params = new AjaxParams();
        params.put("position","1");


        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://203.0.113.10:80/ggz5/AdsQuery",params,new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("轮播图返回结果：",(String)t);
                Gson gson = new Gson();
                HttpResult result = gson.fromJson((String)t, HttpResult.class);
                // retCode arrives as text and is parsed to an int here; a non-numeric value throws
                // NumberFormatException inside the callback.
                int code = Integer.parseInt(result.getRetCode());
                if(code == 2000){
                    HomePagerBean bean = gson.fromJson((String)t, HomePagerBean.class);
                     gonggaoBean=bean;
                    if (gonggaoBean.data != null && gonggaoBean.data.size() > 0) {
                        HomePagerBean.HomePager pg= gonggaoBean.data.get(0);
                        gonggaoTv.setText(pg.title);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomToast.showToast(activity, "网络出现状况，请检查网络", 2000);
            }
        });
    }
	
	/**
	 * Finds the views that the RecProducts1 and RecProducts callbacks write to, so initData calls
	 * it before starting those requests. It also attaches the tap listeners for the service grid,
	 * the list and the more link.
	 */
	private void viewinit(View v){
		grd_home_server = (MyGridView) v.findViewById(R.id.grd_home_service);
		grd_home_server.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Extras come from the tapped gsData item, plus fixed type 2 and cate_id 70; the
				// item's price travels under goods_price.
				Intent intent=new Intent(activity, BIZDetaileActivity.class);
				intent.putExtra("sid",gsData.get(position).sid);
				intent.putExtra("goods_id",gsData.get(position).goods_id);
				intent.putExtra("introduction",gsData.get(position).introduction);
				intent.putExtra("type", "2");
				intent.putExtra("cate_id", "70");
				intent.putExtra("sid",gsData.get(position).sid);
				intent.putExtra("goods_id",gsData.get(position).goods_id);
				intent.putExtra("store_name",gsData.get(position).store_name);
				intent.putExtra("introduction",gsData.get(position).introduction);
				intent.putExtra("goods_price",gsData.get(position).price);
				intent.putExtra("goods_name", gsData.get(position).goods_name);
				activity.startActivity(intent);

			}
		});
		
		image_home_shangjia_1 = (ImageView) v.findViewById(R.id.image_home_shangjia_1);
		image_home_shangjia_2 = (ImageView) v.findViewById(R.id.image_home_shangjia_2);
		image_home_shangjia_3 = (ImageView) v.findViewById(R.id.image_home_shangjia_3);

        home_lv=(ListView) v.findViewById(R.id.home_lv);
		home_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Opens the same detail screen as the service grid, but with type 1 and only sid,
                // goods_id and introduction. arg2 indexes shoplist, the trimmed list the adapter
                // shows.
                Intent intent=new Intent(activity, BIZDetaileActivity.class);
                intent.putExtra("sid",shoplist.get(arg2).sid);
                intent.putExtra("goods_id",shoplist.get(arg2).goods_id);
                intent.putExtra("introduction",shoplist.get(arg2).introduction);
                intent.putExtra("type", "1");
                activity.startActivity(intent);
            }
        });

		TextView chmore = (TextView) v.findViewById(R.id.chmore);
		chmore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent=new Intent(activity, LoveAllActivity.class);
					activity.startActivity(intent);
			}
		});
	}


	/**
	 * 
	 *  商家服务接口
	 */
	
	private void RecProducts() {
		// Fills three fixed featured slots from entries 0, 1 and 2 of the reply, so it expects at
		// least three entries. Images go through Finalbitmap and names and introductions through
		// aq, both from the base class. Here retCode is compared as a number on the bean, not
		// parsed from text.
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.10:80/ggz5/RecProducts",new AjaxCallBack<Object>() {
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("商家服务"+t);
				Gson gs = getGs();
				RecProductsbean bean = gs.fromJson((String)t, RecProductsbean.class);
				if(bean.retCode == 2000){
					String url1= bean.data.get(0).pictures;
					String url2= bean.data.get(1).pictures;
					String url3= bean.data.get(2).pictures;
					Finalbitmap(image_home_shangjia_1, url1);
					Finalbitmap(image_home_shangjia_2, url2);
					Finalbitmap(image_home_shangjia_3, url3);
					aq.find(R.id.txt_home_shangjia_1).text(bean.data.get(0).goods_name);
					aq.find(R.id.txt_home_shangjia_2).text(bean.data.get(1).goods_name);
					aq.find(R.id.txt_home_shangjia_3).text(bean.data.get(2).goods_name);
					aq.find(R.id.txt_home_hsangjia_4).text(bean.data.get(0).introduction);
					aq.find(R.id.txt_home_hsangjia_5).text(bean.data.get(1).introduction);
					aq.find(R.id.txt_home_hsangjia_6).text(bean.data.get(2).introduction);
				}
			};
		});
	}

	/**
	 * 猜你喜欢接口
	 */
	private void RecProducts1() {
		FinalHttp fh = new FinalHttp();
		// Keeps at most the first five items. A reply of eight keeps indexes 0 to 4, and a reply
		// of three keeps all three. shoplist is replaced by the trimmed copy before the adapter is
		// built, so list positions and shoplist agree.
		fh.post("http://203.0.113.10:80/ggz5/RecProducts1",new AjaxCallBack<Object>() {
			public void onSuccess(Object t) {
				super.onSuccess(t);
				System.out.println("猜你喜欢数据接口"+t);
				Gson gs = getGs();
				RecProducts1bean bean = gs.fromJson((String)t, RecProducts1bean.class);
				if(bean.retCode == 2000){
					shoplist = bean.data;
					List<RecProducts1bean.Data> list = new ArrayList<RecProducts1bean.Data>();
					for (int i = 0; i< shoplist.size(); i++) {
						RecProducts1bean.Data temp = shoplist.get(i);
						if (i < 5) {
							list.add(temp);
						}
					}
					shoplist = list;
				HomePageAdapter adapter = new HomePageAdapter(shoplist,activity);
                home_lv.setAdapter(adapter);

				}
			};
		});
	}
	/**
	 * 加载顶部广告数据
	 */
	private void getTopAds() {
		// Passes an HttpGetAds instance as the request's parameter object. An empty or missing
		// data list hides the pager and returns before processData, so no dots are built and no
		// auto-advance starts.
		Log.e("lunbotu", "lunbotu");
		final HttpGetAds getAds = new HttpGetAds();
		FinalHttp finalHttp = new FinalHttp();

		finalHttp.post("http://203.0.113.10:80/ggz5/AdsQuery", getAds,new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("轮播图返回结果：", (String) t);
				Gson gson = new Gson();
				HttpResult result = gson.fromJson((String) t, HttpResult.class);
				int code = Integer.parseInt(result.getRetCode());
				if(code == 2000){
					HomePagerBean bean = gson.fromJson((String) t,HomePagerBean.class);
					if(bean.data==null || bean.data.size()==0){
						viewPager.setVisibility(View.GONE);
						return ;
					}
					processData(bean.data, 0);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				CustomToast.showToast(activity, "网络出现状况，请检查网络", 2000);
			}
		});

	}
	/**
	 * Only tag 0 does anything. It stores the list, then sets this page as the page-change
	 * listener before installing the adapter, so onPageSelected already finds middleAdsDatas
	 * filled.
	 */
	@SuppressLint("InlinedApi")
	protected void processData(List<HomePagerBean.HomePager> data,
			int tag) {
		switch (tag) {
		case 0:
			Log.e("jx", "jx");
			middleAdsDatas = data;
			if (middleAdsDatas != null && middleAdsDatas.size() > 0) {
				HomeViewPagerAdapter vpAdapter = new HomeViewPagerAdapter(activity, data);
				viewPager.setOnPageChangeListener(this);
				viewPager.setAdapter(vpAdapter);
				// 动态生成指示灯
				ll_point_group.removeAllViews();
				// One dot per ad, all sharing the selector background. Only the first starts
				// enabled, which marks it as the current page.
				for (int i = 0; i < middleAdsDatas.size(); i++) {
					ImageView iv_point = new ImageView(
							activity);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
					params.rightMargin = 15;
					iv_point.setLayoutParams(params);
					iv_point.setBackgroundResource(R.drawable.point_selsetor);
					ll_point_group.addView(iv_point);
					if(i==0){
						iv_point.setEnabled(true);	
					}else{
						iv_point.setEnabled(false);
					}
					   
				}
				// 设置显示到中间一个单位
				int item = maxPage / 2 - maxPage / 2
						% middleAdsDatas.size();
				// Starts near the middle of maxPage on a multiple of the ad count, so the first
				// page shown maps to dot 0. With 150 and 4 ads, 75 - 75 % 4 = 72, and 72 % 4 = 0.
				viewPager.setCurrentItem(item);
				previousEnabledPointPosition = 0;
				ll_point_group.getChildAt(
						previousEnabledPointPosition).setEnabled(true);
				// Reusing the handler and clearing its queue keeps a single four-second chain when
				// processData runs again. A second chain would advance the pager twice per
				// interval.
				if (handler == null) {
					handler = new InternalHandler();

				} else {
					handler.removeCallbacksAndMessages(null);
				}
				handler.postDelayed(new InternalRunnable(), 4000);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// When the current item is maxPage - 1, the previous index is first reset to 0, so dot 0
		// is the one turned off.
		if (viewPager.getCurrentItem() + 1 == maxPage) {
			previousEnabledPointPosition = 0;
		}
		// Maps the absolute page onto a dot. Page 73 with 4 ads lights dot 1, then the previously
		// lit dot is switched off and remembered as the new previous.
		int myIndex = position % middleAdsDatas.size();
		ll_point_group.getChildAt(myIndex).setEnabled(true);
		ll_point_group.getChildAt(previousEnabledPointPosition)
				.setEnabled(false);
		previousEnabledPointPosition = myIndex;
	}
	
	@SuppressLint("HandlerLeak")
	class InternalHandler extends Handler {
		int i = 0;
		@Override
		public void handleMessage(Message msg) {
			// Returning without rescheduling ends the chain once the activity is destroyed.
			if (activity.isDestroyed()) {// 界面关了，不再轮播
				return;
			}
			if (viewPager.getCurrentItem() + 1 == maxPage) {
				if(i==0){
					i++;
					viewPager.setCurrentItem(maxPage);
				}else {
					// 到底之后到中间位置
					i=0;
					viewPager
						.setCurrentItem(maxPage / 2- maxPage / 2 % middleAdsDatas.size());
				}

			} else {
				viewPager
						.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			handler.postDelayed(new InternalRunnable(), 4000);
		}
	};
	
	/**
	 * Posted with a delay and turned into an empty message, so the page change itself runs in
	 * handleMessage on the handler's looper.
	 */
	class InternalRunnable implements Runnable {

		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}

	}

    /**
     * 享住界面商家服务的活动
     */
	public void recProducts(){
        // Uses the same endpoint as RecProducts, but reads the reply as BusServiceBean to fill the
        // service grid. An empty list leaves gsData and the grid untouched.
        AjaxParams params = new AjaxParams();
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://203.0.113.10:80/ggz5/RecProducts", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("--商家服务返回结果", (String) t);
                Gson gson = new Gson();
                HttpResult result = gson.fromJson((String) t, HttpResult.class);
                int code = Integer.parseInt(result.getRetCode());
                String msg = result.getMsg();
                if (code == 2000) {
                    BusServiceBean bean = gson.fromJson((String) t, BusServiceBean.class);
                    if (bean.data!= null && bean.data.size() >0) {
                        gsData = bean.data;
                        gsAdapter = new BusServiceAdapter(activity,gsData);
                        grd_home_server.setAdapter(gsAdapter);
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomToast.showToast(activity, "网络出现状况，请检查网络", 1000);
            }
        });
    }

    /**
     * 获取享住界面企业展示
     */
    public void businessQuery(){
        // Stores the raw reply text in data before checking the list, so the more tile gets the
        // text even when the list is empty. A non-empty list becomes gbData and the key grid's
        // adapter.
        AjaxParams params = new AjaxParams();
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://203.0.113.10:80/ggz5/BusinessQuery", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                Log.e("获取企业展示返回结果", (String)t);
                Gson gson = new Gson();
                HttpResult result = gson.fromJson((String) t, HttpResult.class);
                int code = Integer.parseInt(result.getRetCode());
                String msg = result.getMsg();
                if (code == 2000) {
                    BusinessQueryBean bean = gson.fromJson((String) t, BusinessQueryBean.class);

                     data = (String)t;

                    if (bean.data != null && bean.data.size() > 0) {
                        gbData =bean.data;
                        bqAdapter = new BusQueryAdapter(activity,gbData);
                        grd_home_key.setAdapter(bqAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                CustomToast.showToast(activity, "网络出现状况，请检查网络", 1000);
            }
        });
    }

    /**
     * 检测版本更新接口
     */
    private void SettingVersion(){
        // Sends os 0. On code 2000 it reads version, force and url from the reply and the
        // installed versionName from the package manager, and prints both version strings.
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("os","0");
        finalHttp.post("http://203.0.113.10:80/ggz5/SettingVersion", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                System.out.println("我的版本数据"+t);
                int retCode;
                try {
                    JSONObject jo =new JSONObject((String)t);
                    // retCode is read with org.json before any Gson parse. A reply that is not a
                    // JSON object or lacks retCode ends in the JSONException branch.
                    retCode = jo.getInt("retCode");
                    if(retCode == 2000){
                        Gson gson = new Gson();
                        final  SettingVersionbean bean =gson.fromJson((String)t, SettingVersionbean.class);
                        final String version =bean.data.version;
                        final String force =bean.data.force;
                        final String url =bean.data.url;
                        System.out.println("我的版本号"+version);
                        ///获取版本号
                        try {
                            PackageInfo info=activity.getPackageManager()
                                    .getPackageInfo( activity.getPackageName(), 0);

                            //应用版本号
                             String versionName=info.versionName;

                            System.out.println("我的版本号"+versionName);

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 监测用户激活状态
     */
    public void UserQuery(){
       // Skips the request when the stored token is null or empty. This matches UserLogout, which
       // stores an empty string rather than removing the token.
       if(SharedPreferencesUtils.Read_req_token(activity)==null||SharedPreferencesUtils.Read_req_token(activity).length()<=0){
           return;
       }


        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("req_token", SharedPreferencesUtils.Read_req_token(activity));
        System.out.println("用户信息");
        finalHttp.post("http://203.0.113.10:80/ggz5/UserQuery", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                System.out.println("用户信息"+t);
                int retCode;
                try {
                    JSONObject jo =new JSONObject((String)t);
                    retCode = jo.getInt("retCode");
                    // 4003 is the only code acted on here: the user is told the account is
                    // disabled, and UserLogout ends the session.
                    if(retCode == 4003){
                        Gson gson = new Gson();
                        CustomToast.showToast(activity,"您的账户已被禁用",1000);
                        //禁用的动作
                        UserLogout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用户登出
     */
    private void UserLogout() {
        // Clears the token and opens LoginActivity only when the server answers 2000. On failure
        // or any other code the stored token stays.
        AjaxParams params = new AjaxParams();
        params.put("req_token", SharedPreferencesUtils.Read_req_token(activity));
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post("http://203.0.113.10:80/ggz5/UserLogout",
                params, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        try {
                            JSONObject jo = new JSONObject((String)t);
                            int retCode = jo.getInt("retCode");
                            if(retCode==2000){
                                // An empty string is what UserQuery and the repair tile both treat
                                // as logged out.
                                SharedPreferencesUtils.Save_req_token(activity, "");
                                Intent it_login= new Intent(activity,LoginActivity.class);
                                activity.startActivity(it_login);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        super.onSuccess(t);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });

    }

	/**
	 * Dispatches by the tapped view's id, and an id without a case does nothing. Category tiles
	 * open LoveEatActivity with a cate_id, and showcase and service frames only show a not-open
	 * toast.
	 */
	class onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			String tempToken = null;
			switch (v.getId()) {
			case R.id.lLay_home_city:
				CustomToast.showToast(activity, "选择城市待完成", 1000);
				break;
			//享住，美食等
			case R.id.relLay_home_convenience:
				Intent it_eat = new Intent(activity, LoveEatActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cate_id", "140");		//美食的cate_id
				it_eat.putExtras(bundle);
				activity.startActivity(it_eat);
				break;
			case R.id.relLay_home_health:
				Intent it_hold = new Intent(activity, LoveEatActivity.class);
				Bundle bundle2 = new Bundle();
				bundle2.putString("cate_id", "70");		//健康的cate_id
				it_hold.putExtras(bundle2);
				activity.startActivity(it_hold);
				break;
			case R.id.relLay_home_safety:
				Intent it3 = new Intent(activity, LoveEatActivity.class);
				Bundle bundle3 = new Bundle();
				bundle3.putString("cate_id", "141");
				it3.putExtras(bundle3);
				activity.startActivity(it3);
				break;
			case R.id.relLay_home_offertory:
				Intent it4 = new Intent(activity, LoveEatActivity.class);
				Bundle bundle4 = new Bundle();
				bundle4.putString("cate_id", "142");
				it4.putExtras(bundle4);
				activity.startActivity(it4);
				break;
			//重点展示商品
			case R.id.rel_home_zhanshi_1:
				CustomToast.showToast(activity, "重点企业展示暂未开放", 1000);
				break;
			case R.id.rel_home_zhanshi_2:
				CustomToast.showToast(activity, "重点企业展示暂未开放", 1000);
				break;
			case R.id.rel_home_zhanshi_3:
				CustomToast.showToast(activity, "重点企业展示暂未开放", 1000);
				break;
			case R.id.frameLayout1:

				CustomToast.showToast(activity, "商家服务暂未开放", 1000);
				break;
			case R.id.frameLayout2:
				CustomToast.showToast(activity, "商家服务暂未开放", 1000);
				break;
			case R.id.frameLayout3:
				CustomToast.showToast(activity, "商家服务暂未开放", 1000);
				break;
			case R.id.rel_home_fuwu_5:
				Intent it5 = new Intent(activity, LoveEatActivity.class);
				Bundle bundle5 = new Bundle();
				bundle5.putString("cate_id", "143");
				it5.putExtras(bundle5);
				activity.startActivity(it5);
				break;
				
			case R.id.rel_home_fuwu_6:
				// The repair form needs a stored token. With none, LoginActivity opens instead and
				// the method returns before the form is started.
				tempToken = SharedPreferencesUtils.Read_req_token(activity);
				if (tempToken == null || tempToken.length() == 0) {
					Intent it_rec = new Intent(activity,LoginActivity.class);
					activity.startActivity(it_rec);
					return;
				}
				Intent it6 = new Intent(activity, AddRepairActivity.class);
				activity.startActivity(it6);
				break;
            case R.id.rel_home_zhanshi_gengduo://更多首页企业展示接口
                Intent it_zhanshi = new Intent(activity,ZhongDianActivity.class);
                // data is the raw business-query JSON, or null if that reply has not arrived.
                it_zhanshi.putExtra("data",data);

                activity.startActivity(it_zhanshi);
                break;
			}
		}
	}
}
