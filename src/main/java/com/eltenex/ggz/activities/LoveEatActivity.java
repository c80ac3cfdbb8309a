/*
 * Shows one service category as a list of stores, or, for category "144", as a list of repair
 * requests, depending on the "cate_id" extra the screen was started with. onCreate finds the views
 * and sets their click handlers, then getParamMethod sets the title and which list is visible and
 * starts the store query, and getCates fetches the subcategories that feed the filter menu. Twelve
 * shared option text views, cho1 to cho12, act as one overlay menu for both the subcategory filter
 * and the sort choice. Each menu click hides all twelve again. Store results are kept in data and
 * tempJson. Repair results are kept in userList and repairsJson, reloaded in onResume and rendered
 * by the inner RepairsAdapter.
 */
package com.eltenex.ggz.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.LoveEatAdapter;
import com.eltenex.ggz.bean.RecProductsbean;
import com.eltenex.ggz.bean.UserRepairsBean;
import com.eltenex.ggz.tools.CustomToast;
import com.eltenex.ggz.tools.LoadingDialog;
import com.eltenex.ggz.tools.SharedPreferencesUtils;
import com.eltenex.ggz.utils.HttpResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Screen state lives in fields shared by the click listeners and the HTTP callbacks. cate_id must
 * be set by getParamMethod before any request or click handler reads it.
 */
public class LoveEatActivity extends BaseActivity {

	private TextView text_love_view, txt_love_query;
	private ImageView img_love_add, img_love_add1, img_love_back;
	private ListView liv_love_content, liv_love_repairs;// 两个list都放在同一个布局里，根据不同的分类进行控件展示
	public LinearLayout lLay_love_classify, lLay_love_sort, lLay_love_selecter;
	/**
	 * cho1 to cho12 are reused by both menus. The classify menu can fill all twelve: "全部" plus up
	 * to eleven subcategories. The sort menu fills only the first three.
	 */
	public TextView txt_love_classify, txt_love_sort, cho1, cho2, cho3, cho4, cho5, cho6,
			cho7, cho8, cho9, cho10, cho11, cho12;
	/**
	 * Rebuilt after each successful repair query around the current userList, so a new response
	 * replaces the rows shown.
	 */
	private RepairsAdapter rpAdapter;
	// 用户的报修信息列表
	private List<UserRepairsBean.getUserRepairs> userList = new ArrayList<UserRepairsBean.getUserRepairs>();
	// 通过cate_id 获取的该分类下所有的子分类
	public RecProductsbean catebean;
	private LoadingDialog dialog;// 进度条框
	// 暂存返回结果
	private String tempJson;
	// 暂存报修列表的返回结果，交给报修详情
	private String repairsJson;
	// 分类id
	private String cate_id;
	/**
	 * Recreated on every store load and sort choice instead of being notified of changes, so the
	 * list always shows the list object passed in last.
	 */
	private LoveEatAdapter leAdaptre;
	/**
	 * The list of stores from the last successful store query; the field is replaced by the
	 * response list rather than copied into. The "开业时间" sort copies it before reversing, so this
	 * list keeps the order the server sent.
	 */
	private List<RecProductsbean.Data> data = new ArrayList<RecProductsbean.Data>();
	private FinalDb db;// 创建或者管理数据库

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated first, because viewInit and getParamMethod look up views
		// from it.
		setContentView(R.layout.activity_love_eat);
		db = FinalDb.create(this);// 初始化并创建数据库
		// viewInit has to run before getParamMethod, which writes into text_love_view, the two
		// lists and the add buttons that viewInit looks up.
		viewInit();
		getParamMethod();
		// Raising the filter container puts the option overlay above the two lists that share the
		// same layout.
		LinearLayout myshaixuan = (LinearLayout) findViewById(R.id.myshaixuan);
		myshaixuan.bringToFront();
		cho1 = (TextView) findViewById(R.id.cho1);
		cho2 = (TextView) findViewById(R.id.cho2);
		cho3 = (TextView) findViewById(R.id.cho3);
		cho4 = (TextView) findViewById(R.id.cho4);
		cho5 = (TextView) findViewById(R.id.cho5);
		cho6 = (TextView) findViewById(R.id.cho6);
		cho7 = (TextView) findViewById(R.id.cho7);
		cho8 = (TextView) findViewById(R.id.cho8);
		cho9 = (TextView) findViewById(R.id.cho9);
		cho10 = (TextView) findViewById(R.id.cho10);
		cho11 = (TextView) findViewById(R.id.cho11);
		cho12 = (TextView) findViewById(R.id.cho12);
		// All options start hidden; they appear only when the classify or sort bar is tapped.
		cho1.setVisibility(View.GONE);
		cho2.setVisibility(View.GONE);
		cho3.setVisibility(View.GONE);
		cho4.setVisibility(View.GONE);
		cho5.setVisibility(View.GONE);
		cho6.setVisibility(View.GONE);
		cho7.setVisibility(View.GONE);
		cho8.setVisibility(View.GONE);
		cho9.setVisibility(View.GONE);
		cho10.setVisibility(View.GONE);
		cho11.setVisibility(View.GONE);
		cho12.setVisibility(View.GONE);
		// Runs after getParamMethod because it sends cate_id as "pid" and its callbacks dismiss
		// the dialog that getParamMethod creates.
		getCates();
	}

	/**
	 * Looks up the header, list and filter views and attaches their listeners. Every listener
	 * reads the fields at click time, so a click before a response arrives sees the empty or
	 * earlier state.
	 */
	public void viewInit() {
		text_love_view = (TextView) findViewById(R.id.text_love_view);
		img_love_add = (ImageView) findViewById(R.id.img_love_add);
		// Opens the repair submission screen; this button is made visible only for category "144".
		img_love_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goTo(AddRepairActivity.class);
			}
		});
		img_love_add1 = (ImageView) findViewById(R.id.img_love_add1);
		img_love_add1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tempJson == null) {// 店铺还没取到，地图上没有可标的
					return;
				}
				// Hands the raw text of the last store response to the map screen. tempJson is set
				// on any successful HTTP reply, even one whose retCode is not 2000.
				Intent intent = new Intent(LoveEatActivity.this,
						ForthActivity.class);
				intent.putExtra("json", tempJson);
				intent.putExtra("cate_id", cate_id + "");
				startActivity(intent);
			}
		});
		// Opens the service log screen; getParamMethod shows this entry only for category "144"
		// and user type "2".
		txt_love_query = (TextView) findViewById(R.id.txt_love_query);
		txt_love_query.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoveEatActivity.this,
						ServiceLogActivity.class);
				startActivity(intent);
			}
		});
		liv_love_content = (ListView) findViewById(R.id.liv_love_content);
		liv_love_content.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Intent intent = new Intent(LoveEatActivity.this,
						StoreInfoActivity.class);
				// The detail screen gets a type: "1" for category "141", "2" for "70" or "140",
				// and "3" for all others, for example "142". It also receives the top-level
				// category as "cate_type" alongside the store's own cate_id.
				if (cate_id.equals("141")) {
					intent.putExtra("type", "1");
				} else if (cate_id.equals("70") || cate_id.equals("140")) {
					intent.putExtra("type", "2");
				} else {
					intent.putExtra("type", "3");
				}

				// 按开业时间排序时列表显示的是倒序的副本：取列表正显示的这一家
				RecProductsbean.Data item = (RecProductsbean.Data) parent.getItemAtPosition(position);
				intent.putExtra("cate_type", cate_id);
				intent.putExtra("cate_id", item.cate_id);
				intent.putExtra("sid", item.sid);
				intent.putExtra("goods_id", item.goods_id);
				intent.putExtra("introduction", item.introduction);
				intent.putExtra("store_photo", item.store_photo);
				intent.putExtra("store_name", item.store_name);
				intent.putExtra("intro", item.intro);
				intent.putExtra("pac_fee", item.pac_fee);
				intent.putExtra("mobile", item.mobile);
				intent.putExtra("address", item.address);
				startActivity(intent);
			}
		});
		liv_love_repairs = (ListView) findViewById(R.id.liv_love_repairs);
		img_love_back = (ImageView) findViewById(R.id.img_love_back);
		img_love_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The classify and sort bars each fill the same option views with their own choices, so
		// opening one replaces whatever the other had shown.
		lLay_love_classify = (LinearLayout) findViewById(R.id.lLay_love_classify);
		lLay_love_sort = (LinearLayout) findViewById(R.id.lLay_love_sort);
		txt_love_classify = (TextView) findViewById(R.id.txt_love_classify);
		txt_love_sort = (TextView) findViewById(R.id.txt_love_sort);
		lLay_love_classify.setOnClickListener(new OnClickListener() {
			// 筛选之前先隐藏所有的选项
			@Override
			public void onClick(View v) {
				cho1.setVisibility(View.GONE);
				cho2.setVisibility(View.GONE);
				cho3.setVisibility(View.GONE);
				cho4.setVisibility(View.GONE);
				cho5.setVisibility(View.GONE);
				cho6.setVisibility(View.GONE);
				cho7.setVisibility(View.GONE);
				cho8.setVisibility(View.GONE);
				cho9.setVisibility(View.GONE);
				cho10.setVisibility(View.GONE);
				cho11.setVisibility(View.GONE);
				cho12.setVisibility(View.GONE);
				// 子分类还没取到（或没取到）时只有“全部”
				final List<RecProductsbean.Data> tempdata = catebean == null || catebean.data == null
						? new ArrayList<RecProductsbean.Data>() : catebean.data;
				// With, say, three subcategories, count is 3: cho1 shows "全部", cho2 to cho4 show
				// items 0 to 2, and cho5 to cho12 stay hidden. At most eleven subcategories get a
				// slot; any beyond index 10 are not offered.
				int count = tempdata.size();
				cho1.setText("全部");
				cho1.setVisibility(View.VISIBLE);
				// "全部" queries the top-level cate_id again, undoing any subcategory filter.
				cho1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						getRecProductQuery(cate_id);
						cho1.setVisibility(View.GONE);
						cho2.setVisibility(View.GONE);
						cho3.setVisibility(View.GONE);
						cho4.setVisibility(View.GONE);
						cho5.setVisibility(View.GONE);
						cho6.setVisibility(View.GONE);
						cho7.setVisibility(View.GONE);
						cho8.setVisibility(View.GONE);
						cho9.setVisibility(View.GONE);
						cho10.setVisibility(View.GONE);
						cho11.setVisibility(View.GONE);
						cho12.setVisibility(View.GONE);
						txt_love_classify.setText("全部");
					}
				});
				// 根据子分类的数量动态设置选择条目
				if (count > 0) {
					cho2.setText(tempdata.get(0).title);
					cho2.setVisibility(View.VISIBLE);
					cho2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(0).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(0).title);
						}
					});
				}
				if (count > 1) {
					cho3.setText(tempdata.get(1).title);
					cho3.setVisibility(View.VISIBLE);
					cho3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(1).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(1).title);
						}
					});
				}
				if (count > 2) {
					cho4.setText(tempdata.get(2).title);
					cho4.setVisibility(View.VISIBLE);
					cho4.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(2).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(2).title);
						}
					});
				}
				if (count > 3) {
					cho5.setText(tempdata.get(3).title);
					cho5.setVisibility(View.VISIBLE);
					cho5.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(3).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(3).title);
						}
					});
				}
				if (count > 4) {
					cho6.setText(tempdata.get(4).title);
					cho6.setVisibility(View.VISIBLE);
					cho6.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(4).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(4).title);
						}
					});
				}
				if (count > 5) {
					cho7.setText(tempdata.get(5).title);
					cho7.setVisibility(View.VISIBLE);
					cho7.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(5).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(5).title);
						}
					});
				}
				if (count > 6) {
					cho8.setText(tempdata.get(6).title);
					cho8.setVisibility(View.VISIBLE);
					cho8.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(6).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(6).title);
						}
					});
				}
				if (count > 7) {
					cho9.setText(tempdata.get(7).title);
					cho9.setVisibility(View.VISIBLE);
					cho9.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(7).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(7).title);
						}
					});
				}
				if (count > 8) {
					cho10.setText(tempdata.get(8).title);
					cho10.setVisibility(View.VISIBLE);
					cho10.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(8).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(8).title);
						}
					});
				}
				if (count > 9) {
					cho11.setText(tempdata.get(9).title);
					cho11.setVisibility(View.VISIBLE);
					cho11.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(9).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(9).title);
						}
					});
				}
				if (count > 10) {
					cho12.setText(tempdata.get(10).title);
					cho12.setVisibility(View.VISIBLE);
					cho12.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							getRecProductQuery(tempdata.get(10).id);
							cho1.setVisibility(View.GONE);
							cho2.setVisibility(View.GONE);
							cho3.setVisibility(View.GONE);
							cho4.setVisibility(View.GONE);
							cho5.setVisibility(View.GONE);
							cho6.setVisibility(View.GONE);
							cho7.setVisibility(View.GONE);
							cho8.setVisibility(View.GONE);
							cho9.setVisibility(View.GONE);
							cho10.setVisibility(View.GONE);
							cho11.setVisibility(View.GONE);
							cho12.setVisibility(View.GONE);
							txt_love_classify.setText(tempdata.get(10).title);
						}
					});
				}
			}
		});

		// The sort menu only reorders the stores already loaded in data; none of its three choices
		// sends a request.
		lLay_love_sort.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cho1.setVisibility(View.VISIBLE);
				cho2.setVisibility(View.VISIBLE);
				cho3.setVisibility(View.VISIBLE);
				cho4.setVisibility(View.GONE);
				cho5.setVisibility(View.GONE);
				cho6.setVisibility(View.GONE);
				cho7.setVisibility(View.GONE);
				cho8.setVisibility(View.GONE);
				cho9.setVisibility(View.GONE);
				cho10.setVisibility(View.GONE);
				cho11.setVisibility(View.GONE);
				cho12.setVisibility(View.GONE);
				cho1.setText("智能排序");
				cho2.setText("开业时间");
				cho3.setText("好评优先");

				cho1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the first four options are hidden here. The sort menu never shows
						// more than three, so the others are already gone.
						cho1.setVisibility(View.GONE);
						cho2.setVisibility(View.GONE);
						cho3.setVisibility(View.GONE);
						cho4.setVisibility(View.GONE);
						// Rebinds data in the order it is currently held.
						leAdaptre = new LoveEatAdapter(LoveEatActivity.this,
								data);
						liv_love_content.setAdapter(leAdaptre);
						txt_love_sort.setText("智能排序");
					}
				});
				cho2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						cho1.setVisibility(View.GONE);
						cho2.setVisibility(View.GONE);
						cho3.setVisibility(View.GONE);
						cho4.setVisibility(View.GONE);
						// A copy is reversed so data keeps the server order. The item click reads
						// the row from the adapter, so it still opens the store shown at that
						// position. For example, with stores [A, B, C], row 0 shows C and opens C.
						List<RecProductsbean.Data> mydata = new ArrayList<RecProductsbean.Data>(
								data);
						Collections.reverse(mydata);
						leAdaptre = new LoveEatAdapter(LoveEatActivity.this,
								mydata);
						liv_love_content.setAdapter(leAdaptre);
						txt_love_sort.setText("开业时间");
					}
				});
				cho3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						cho1.setVisibility(View.GONE);
						cho2.setVisibility(View.GONE);
						cho3.setVisibility(View.GONE);
						cho4.setVisibility(View.GONE);
						// Same as "智能排序": rebinds data in its current order and only changes the
						// label.
						leAdaptre = new LoveEatAdapter(LoveEatActivity.this,
								data);
						liv_love_content.setAdapter(leAdaptre);
						txt_love_sort.setText("好评优先");
					}
				});
			}
		});
	}

	// 得到分类信息，展示不同布局,不同数据，
	public void getParamMethod() {
		// Looked up here rather than in viewInit because this method is the first to change its
		// visibility.
		lLay_love_selecter = (LinearLayout) findViewById(R.id.lLay_love_selecter);// 先初始化
		// A null or unknown cate_id matches no branch, so the layout's default visibility and
		// title stay, but the store query below still runs with it.
		cate_id = getIntent().getStringExtra("cate_id");
		System.out.println("我的cata_id" + cate_id);
		if ("70".equals(cate_id)) {
			text_love_view.setText("我爱吃饭");
			liv_love_repairs.setVisibility(View.GONE);
			liv_love_content.setVisibility(View.VISIBLE);
			lLay_love_selecter.setVisibility(View.VISIBLE);
			img_love_add1.setVisibility(View.VISIBLE);
		} else if ("140".equals(cate_id)) {
			text_love_view.setText("我爱住店");
			liv_love_repairs.setVisibility(View.GONE);
			liv_love_content.setVisibility(View.VISIBLE);
			lLay_love_selecter.setVisibility(View.VISIBLE);
			img_love_add1.setVisibility(View.VISIBLE);
		} else if ("141".equals(cate_id)) {
			text_love_view.setText("我爱外卖");
			liv_love_repairs.setVisibility(View.GONE);
			liv_love_content.setVisibility(View.VISIBLE);
			lLay_love_selecter.setVisibility(View.VISIBLE);
			img_love_add1.setVisibility(View.VISIBLE);
			// When "extype" is present, the filter bar is hidden. "1" titles the screen "热卖店铺" and
			// any other value "新店推荐". getRecProductQuery then reverses the results for "1".
			String extype = getIntent().getStringExtra("extype");// 看是否是从热卖或者推荐跳转而来
			if (extype != null) {
				lLay_love_selecter.setVisibility(View.GONE);
				if (extype.equals("1")) {
					text_love_view.setText("热卖店铺");
				} else {
					text_love_view.setText("新店推荐");
				}
			}
		} else if ("142".equals(cate_id)) {
			text_love_view.setText("家政便民");
			liv_love_repairs.setVisibility(View.GONE);
			liv_love_content.setVisibility(View.VISIBLE);
			lLay_love_selecter.setVisibility(View.VISIBLE);
			img_love_add1.setVisibility(View.VISIBLE);
		} else if ("143".equals(cate_id)) {
			text_love_view.setText("宠物服务");
			liv_love_repairs.setVisibility(View.GONE);
			liv_love_content.setVisibility(View.VISIBLE);
			lLay_love_selecter.setVisibility(View.VISIBLE);
			img_love_add1.setVisibility(View.VISIBLE);
		} else if ("144".equals(cate_id)) {
			// The repair category shows the repair list instead of the store list and offers the
			// add button. Its repair data is loaded from onResume rather than here.
			text_love_view.setText("物业报修");
			liv_love_repairs.setVisibility(View.VISIBLE);
			liv_love_content.setVisibility(View.GONE);
			// Only a stored user type of exactly "2" reveals the service log entry; a missing user
			// type leaves it hidden.
			if (SharedPreferencesUtils.Read_user_type(LoveEatActivity.this) != null
					&& SharedPreferencesUtils.Read_user_type(LoveEatActivity.this).equals("2")) {// 维修工
				txt_love_query.setVisibility(View.VISIBLE);
			}
			img_love_add.setVisibility(View.VISIBLE);
		}
		// 请求网络，根据分类拿到数据
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		dialog.show();
		getRecProductQuery(cate_id);

	}

	// 请求网络，得到数据
	public void getRecProductQuery(String cate_id) {
		// Posts the category id and always page "1", so only the first page of stores is ever
		// requested. The same method serves the initial load and every subcategory choice.
		AjaxParams params = new AjaxParams();
		params.put("cate_id", cate_id);
		params.put("page", "1");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/StoresQuery", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果：", (String) t);
						// Saved before the retCode check, so the map button receives even an error
						// response.
						tempJson = (String) t;
						Gson gson = new Gson();
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);
						// The response is parsed twice: once as HttpResult to read retCode and
						// msg, then as RecProductsbean for the store list. Only retCode 2000
						// counts as success; any other code shows msg as a toast.
						int code = Integer.parseInt(result.getRetCode());
						String msg = result.getMsg();
						if (code == 2000) {
							RecProductsbean bean = gson.fromJson((String) t,
									RecProductsbean.class);
							// If the success response has no data, the current adapter and data
							// stay as they were.
							if (bean.data != null) {
								data = bean.data;
								// Checks the intent's original cate_id, not the parameter. When
								// the screen was opened as "141" with extype "1", the results of
								// every query here are reversed in place in data.
								if (getIntent().getStringExtra("cate_id")
										.equals("141")) {// 如果是外卖，要根据extype类型设置定义显示
									String extype = getIntent().getStringExtra(
											"extype");
									if (extype != null) {
										if (extype.equals("1")) {
											Collections.reverse(data);// 给集合里面的元素进行倒顺序
										}
									}
								}
								leAdaptre = new LoveEatAdapter(
										LoveEatActivity.this, data);
								liv_love_content.setAdapter(leAdaptre);
							}
						} else {
							showToast(msg);
						}
						// The dialog is dismissed on both success and failure. Subcategory queries
						// dismiss it without showing it again first.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						showToast("网络出现状况");
					}
				});

	}

	// 普通用户，请求网络，得到自己的报修列表
	public void userRepairQuery() {
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/UserRepairQuery", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("报修列表返回结果", (String) t);
						// The raw reply is kept so a tapped row can pass it and its index to the
						// repair detail screen.
						repairsJson = (String) t;
						Gson gson = new Gson();
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);
						int code = Integer.parseInt(result.getRetCode());
						String msg = result.getMsg();
						if (code == 2000) {
							UserRepairsBean bean = gson.fromJson((String) t,
									UserRepairsBean.class);
							// An empty or missing list keeps the previous userList. The adapter is
							// still rebuilt around it.
							if (bean.data != null && bean.data.size() > 0) {
								userList = bean.data;
							}
							rpAdapter = new RepairsAdapter(LoveEatActivity.this,
									userList);
							liv_love_repairs.setAdapter(rpAdapter);

						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况，请检查网络");
					}
				});

	}

	// 物业报修页面每次回到前台时刷新报修列表
	@Override
	protected void onResume() {
		// Runs on the first display and on each return to the screen. For category "144" it
		// reloads the repair list, so changes made on the add or detail screens appear. A user
		// type of 2 gets the worker query and any other stored type gets the user's own list.
		super.onResume();
		if ("144".equals(cate_id)) {
			if (SharedPreferencesUtils.Read_user_type(LoveEatActivity.this) != null
					&& 2 == Integer.valueOf(SharedPreferencesUtils
							.Read_user_type(LoveEatActivity.this))) {// 维修工
				RepairsQuery();
			} else {
				userRepairQuery();
			}
		}
	}

	// 维修报修更新接口
	public void repairsUpdata(String id) {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		params.put("status", "2");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/RepairsUpdate", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("设置完成返回结果", (String) t);
						CustomToast.showToast(LoveEatActivity.this, "操作成功", 1000);
						dialog.dismiss();
						RepairsQuery();// 操作完成后再刷新下
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						CustomToast.showToast(LoveEatActivity.this, "网络出现状况，请检查网络",
								1000);
					}
				});

	}

	// 维修工查看报修列表
	public void RepairsQuery() {
		AjaxParams params = new AjaxParams();
		params.put("req_token", SharedPreferencesUtils.Read_req_token(this));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/RepairsQuery", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("报修列表返回结果", (String) t);
						repairsJson = (String) t;
						Gson gson = new Gson();
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);
						int code = Integer.parseInt(result.getRetCode());
						String msg = result.getMsg();
						if (code == 2000) {
							UserRepairsBean bean = gson.fromJson((String) t,
									UserRepairsBean.class);
							if (bean.data != null && bean.data.size() > 0) {
								userList = bean.data;
							}
							rpAdapter = new RepairsAdapter(LoveEatActivity.this,
									userList);

							liv_love_repairs.setAdapter(rpAdapter);

						} else {
							showToast(msg);
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						showToast("网络出现状况，请检查网络");
					}
				});

	}

	// 获取一个分类的下一级的名称
	public void getCates() {
		AjaxParams params = new AjaxParams();
		params.put("pid", cate_id);
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post("http://203.0.113.10:80/ggz5/SettingCategoryQuery",
				params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Log.e("返回结果：", (String) t);

						Gson gson = new Gson();
						HttpResult result = gson.fromJson((String) t,
								HttpResult.class);
						int code = Integer.parseInt(result.getRetCode());
						String msg = result.getMsg();
						if (code == 2000) {
							RecProductsbean bean = gson.fromJson((String) t,
									RecProductsbean.class);
							// catebean is replaced only on retCode 2000. On error or failure it
							// keeps its earlier value, which starts as null.
							catebean = bean;
						} else {
							showToast(msg);
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
						showToast("网络出现状况");
					}
				});
	}

	// 报修数据适配器
	public class RepairsAdapter extends BaseAdapter {

		private Context context;
		private List<UserRepairsBean.getUserRepairs> userList;
		/**
		 * Loads the remote repair photos into the row's image views.
		 */
		private FinalBitmap bt;

		public RepairsAdapter(Context context,
				List<UserRepairsBean.getUserRepairs> userList) {
			this.context = context;
			this.userList = userList;
			bt = FinalBitmap.create(context);
		}

		@Override
		public int getCount() {
			return userList.size();
		}

		@Override
		public Object getItem(int position) {
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the row position, which the click handler also passes as "index".
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Views are looked up only when a row is first inflated and are cached in the tag. A
			// recycled row reuses them, so every visibility set below must be set on every bind.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_repairs, null);
				holder.txt_itrp_title = (TextView) convertView
						.findViewById(R.id.txt_itrp_title);
				holder.item_repair = (LinearLayout) convertView
						.findViewById(R.id.item_repair);
				holder.txt_itrp_title2 = (TextView) convertView
						.findViewById(R.id.txt_itrp_title2);
				holder.txt_itrp_title3 = (TextView) convertView
						.findViewById(R.id.txt_itrp_title3);
				holder.img_itrp_one = (ImageView) convertView
						.findViewById(R.id.img_itrp_one);
				holder.img_itrp_two = (ImageView) convertView
						.findViewById(R.id.img_itrp_two);
				holder.img_itrp_three = (ImageView) convertView
						.findViewById(R.id.img_itrp_three);
				holder.lLay_pic = (LinearLayout) convertView
						.findViewById(R.id.lLay_pic);
				holder.txt_status = (TextView) convertView
						.findViewById(R.id.txt_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txt_itrp_title.setText(userList.get(position).title);
			holder.txt_itrp_title2.setText(userList.get(position).create_timestr);
			holder.txt_itrp_title3
					.setText(userList.get(position).getUser().getArea());
			// For pictures "a.jpg,b.jpg", count is 2: image two is visible, image three is
			// INVISIBLE, and the two-image branch loads a.jpg and b.jpg. For "a.jpg", count is 1
			// and only image one is loaded. For an empty string, split still gives one element, so
			// count is 1 and the picture row is GONE.
			String pictures = userList.get(position).pictures;
			if (pictures.equals("")) {// 如果是空
				holder.lLay_pic.setVisibility(View.GONE);
			} else {// 复用的条目可能之前被隐藏
				holder.lLay_pic.setVisibility(View.VISIBLE);
			}
			// 这一条没有的图位不显示，免得留着复用条目上一条的图
			int count = pictures.split(",").length;
			holder.img_itrp_two.setVisibility(count > 1 ? View.VISIBLE : View.INVISIBLE);
			holder.img_itrp_three.setVisibility(count > 2 ? View.VISIBLE : View.INVISIBLE);
			// Each name is joined to the picture base URL. Three or more names load only the first
			// three.
			if (pictures.contains(",")) {// 如果包含","
				String[] str = pictures.split(",");
				for (int i = 0; i < str.length; i++) {
					if (str.length == 2) {
						bt.display(holder.img_itrp_one,
								"http://203.0.113.10:80/pictures/ggz/"
										+ str[0]);
						bt.display(holder.img_itrp_two,
								"http://203.0.113.10:80/pictures/ggz/"
										+ str[1]);
						// 如果有两张图
					} else {
						bt.display(holder.img_itrp_one,
								"http://203.0.113.10:80/pictures/ggz/"
										+ str[0]);
						bt.display(holder.img_itrp_two,
								"http://203.0.113.10:80/pictures/ggz/"
										+ str[1]);
						bt.display(holder.img_itrp_three,
								"http://203.0.113.10:80/pictures/ggz/"
										+ str[2]);
					}
				}
			} else {// 就一张图片
				bt.display(holder.img_itrp_one,
						"http://203.0.113.10:80/pictures/ggz/"
								+ userList.get(position).pictures);

			}
			// Status "0" to "4" map to the five labels. The status text is read from each row's
			// own item on every bind.
			if (userList.get(position).status.equals("0")) {// 已下单，待派单
				holder.txt_status.setText("待派发");
			} else if (userList.get(position).status.equals("1")) {// 已派发订单
				holder.txt_status.setText("已派发");
			} else if (userList.get(position).status.equals("2")) {// 已上门，正在完成订单
				holder.txt_status.setText("已上门");
			} else if (userList.get(position).status.equals("3")) {// 已完成订单
				holder.txt_status.setText("已完成");
			} else if (userList.get(position).status.equals("4")) {// 订单未完成
				holder.txt_status.setText("未完成");
			}

			// 所有列表的点击事件
			holder.item_repair.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LoveEatActivity.this,
							RepairInfoActivity.class);
					intent.putExtra("json", repairsJson);
					intent.putExtra("index", position + "");
					startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds a row's views so getView can reuse them without repeated findViewById calls. It is
	 * static because it needs no activity reference.
	 */
	public static class ViewHolder {
		public TextView txt_itrp_title, txt_itrp_title2, txt_itrp_title3,
				txt_status;
		public ImageView img_itrp_one, img_itrp_two, img_itrp_three;
		/**
		 * Hidden when a repair has no pictures, so the row takes no image space.
		 */
		public LinearLayout lLay_pic;// 设置图片的显隐,
		/**
		 * The row's clickable root, which opens the repair detail screen.
		 */
		public LinearLayout item_repair;
	}

}
