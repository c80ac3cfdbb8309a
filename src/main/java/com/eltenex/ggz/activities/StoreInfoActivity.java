/*
 * Shows one store's page. A header and an info panel are filled from intent extras, and two linked
 * lists are filled from the server: categories in list1 and the goods of one category in list2.
 * getCates loads the categories and then loads the goods of the first category through getGoods.
 * Tapping a category calls getGoods again for that category. catebean and data hold the latest
 * responses and are indexed by the clicked row position. The two header tabs switch between the
 * lists and the info panel, and tapping a goods row opens BIZDetaileActivity with that item's
 * fields.
 */
package com.eltenex.ggz.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eltenex.ggz.adapter.StoreInfoAdapter;
import com.eltenex.ggz.adapter.StoreInfoGoodsAdapter;
import com.eltenex.ggz.bean.RecProductsbean;
import com.eltenex.ggz.utils.HttpResult;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class StoreInfoActivity extends BaseActivity {

	public String goods_id;
	/**
	 * Store id sent with both the category request and the goods request.
	 */
	public String sid;
	/**
	 * Category response, set only when getCates gets code 2000. list1's click handler reads its
	 * data list by row position.
	 */
	public RecProductsbean catebean;
	public ListView list1;
	public ListView list2;
	private StoreInfoAdapter cateAdapter;
	private StoreInfoGoodsAdapter leAdaptre;
	/**
	 * Goods shown in list2. It is replaced on each getGoods success that has non-null data, and
	 * list2's click handler reads it by row position.
	 */
	private List<RecProductsbean.Data> data;
	// 头部数据
	public ImageView img_it_le_pic;
	public TextView txt_it_le_name;
	public TextView txt_it_le_addr;
	// 商家信息
	public TextView qyjj;
	public TextView lxfs;
	public TextView dz;
	public TextView tv1, tv2;
	public LinearLayout storeinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storeinfo);
		goods_id = getIntent().getStringExtra("goods_id");
		sid = getIntent().getStringExtra("sid");
		list1 = (ListView) findViewById(R.id.list1);
		list2 = (ListView) findViewById(R.id.list2);
		storeinfo = (LinearLayout) findViewById(R.id.storeinfo);
		SetOnbackListener();
		// The request is asynchronous, so the listeners set below are in place before its callback
		// fills list1.
		getCates();
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Row positions match catebean.data because cateAdapter is built from that same
				// list.
				String tempid = catebean.data.get(position).id;
				getGoods(tempid);
			}
		});
		tv1 = (TextView) findViewById(R.id.textView);
		tv2 = (TextView) findViewById(R.id.textView1);
		tv1.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Goods tab selected: both tab backgrounds change to the store1/store2 pair, the
				// two lists are shown and the info panel is hidden. The other tab does the
				// reverse.
				Resources es = StoreInfoActivity.this.getBaseContext().getResources();
				Drawable drawable = es.getDrawable(R.drawable.store1);
				tv1.setBackgroundDrawable(drawable);
				Drawable drawable1 = es.getDrawable(R.drawable.store2);
				tv2.setBackgroundDrawable(drawable1);
				list1.setVisibility(View.VISIBLE);
				list2.setVisibility(View.VISIBLE);
				storeinfo.setVisibility(View.GONE);
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Resources es = StoreInfoActivity.this.getBaseContext().getResources();
				Drawable drawable = es.getDrawable(R.drawable.store3);
				tv1.setBackgroundDrawable(drawable);
				Drawable drawable1 = es.getDrawable(R.drawable.store4);
				tv2.setBackgroundDrawable(drawable1);
				list1.setVisibility(View.GONE);
				list2.setVisibility(View.GONE);
				storeinfo.setVisibility(View.VISIBLE);
			}
		});
		// 赋值操作
		String header = getIntent().getStringExtra("store_photo");
		String name = getIntent().getStringExtra("store_name");
		String qyjj;
		// An empty intro is replaced with a placeholder so the intro field is not left blank.
		if (getIntent().getStringExtra("intro").equals("")) {
			qyjj = "无";
		} else {
			qyjj = getIntent().getStringExtra("intro");
		}
		String zzf = getIntent().getStringExtra("pac_fee");
		String lxfs = getIntent().getStringExtra("mobile");
		String dz = getIntent().getStringExtra("address");
		SetTtile(name);
		img_it_le_pic = (ImageView) findViewById(R.id.img_it_le_pic);
		txt_it_le_name = (TextView) findViewById(R.id.txt_it_le_name);
		txt_it_le_addr = (TextView) findViewById(R.id.txt_it_le_addr);
		this.qyjj = (TextView) findViewById(R.id.qyjj);
		this.lxfs = (TextView) findViewById(R.id.lxfs);
		this.dz = (TextView) findViewById(R.id.dz);
		FinalBitmap bt = FinalBitmap.create(this);
		// The photo extra is a path that is appended to the image server's base address.
		bt.display(img_it_le_pic, "http://203.0.113.1/" + header);
		txt_it_le_name.setText(name);
		// A cate_type of "70" gives the fee a lodging-fee label; any other value, or a missing
		// one, gives a delivery-fee label. Both labels show the same pac_fee value. Calling equals
		// on the literal avoids a null dereference when the extra is absent.
		if ("70".equals(getIntent().getStringExtra("cate_type"))) {
			txt_it_le_addr.setText("住宿费:" + zzf);
		} else {
			txt_it_le_addr.setText("配送费:" + zzf);
		}
		this.qyjj.setText(qyjj);
		this.lxfs.setText(lxfs);
		this.dz.setText(dz);

		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StoreInfoActivity.this, BIZDetaileActivity.class);
				// Forwards this screen's own type extra together with the fields of the tapped
				// goods item.
				intent.putExtra("type", getIntent().getStringExtra("type"));
				intent.putExtra("cate_id", data.get(position).cate_id);
				intent.putExtra("sid", data.get(position).sid);
				intent.putExtra("goods_id", data.get(position).goods_id);
				intent.putExtra("store_name", data.get(position).store_name);
				intent.putExtra("introduction", data.get(position).introduction);
				intent.putExtra("goods_price", data.get(position).price);
				intent.putExtra("goods_name", data.get(position).goods_name);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取分类数据
	 */
	public void getCates() {

		AjaxParams params = new AjaxParams();
		/** sid:商家ID */
		String cate_id = getIntent().getStringExtra("cate_id");
		// The server's pid field takes the cate_id extra from the intent.
		params.put("pid", cate_id);
		params.put("sid", sid);
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.2:80/ggz5/SettingCategoryQuery2", params, new AjaxCallBack<Object>() {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Log.e("返回结果：", (String) t);
				Gson gs = new Gson();
				HttpResult grequest = gs.fromJson((String) t, HttpResult.class);
				// The result code arrives as a string and is parsed to an int. 2000 is treated as
				// success, and every other code shows the server's message.
				int retCode = Integer.parseInt(grequest.getRetCode());
				String msg = grequest.getMsg();
				switch (retCode) {

				case 2000:
					RecProductsbean rpb = gs.fromJson((String) t, RecProductsbean.class);
					catebean = rpb;
					// With null data, list1 gets no adapter. With a non-empty list, the first
					// category's goods are requested at once so list2 is filled on open. The
					// adapter is still set when the list is empty.
					if (catebean.data != null) {// 没有分类表时不显示
						if (catebean.data.size() > 0) {
							String id = catebean.data.get(0).id;
							getGoods(id);
						}
						cateAdapter = new StoreInfoAdapter(catebean.data, StoreInfoActivity.this);
						list1.setAdapter(cateAdapter);
					}
					break;
				default:
					showToast(msg);
					break;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况");
			}
		});
	}

	public void getStore() {
	}

	/**
	 * 获取商品数据
	 * 
	 * @param cate_id
	 */
	public void getGoods(String cate_id) {
		AjaxParams params = new AjaxParams();
		/** cate_id : 分类ID sid:商家ID page:页码 */
		params.put("cate_id", cate_id);
		// Only the first page of goods is requested.
		params.put("page", "1");
		params.put("sid", sid);
		FinalHttp fh = new FinalHttp();
		fh.post("http://203.0.113.2:80/ggz5/StoreRecProductsQuery",params, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Gson gs = new Gson();
				HttpResult httpResult = gs.fromJson((String) t, HttpResult.class);
				int retcode=Integer.parseInt(httpResult.getRetCode());
				String msg=httpResult.getMsg();
				switch (retcode) {
				case 2000:
					RecProductsbean rpb = gs.fromJson((String) t, RecProductsbean.class);
					// Null data leaves list2 showing its previous adapter and data.
					if (rpb.data != null) {
						data = rpb.data;
						leAdaptre = new StoreInfoGoodsAdapter(StoreInfoActivity.this, data);
						list2.setAdapter(leAdaptre);
					}
					break;
				default:
					showToast(msg);
					break;
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("网络出现状况");
			}
		});
	}
}
