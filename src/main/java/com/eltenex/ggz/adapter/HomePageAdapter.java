/*
 * Shows product rows from RecProducts1bean.Data entries, each with an image, an introduction, a
 * name, a price and a sold count. New rows inflate item_home and cache its five views in a
 * ViewHolder tag. Recycled rows reuse that holder. Each bind obtains a FinalBitmap and loads the
 * image from the server prefix followed by the entry's pictures path. The texts are built from
 * fixed prefixes and suffixes around the entry's fields.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.RecProducts1bean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomePageAdapter extends BaseAdapter{
	private Context context;
	private List<RecProducts1bean.Data> shoplist;

	/**
	 * The list comes first and the context second, the reverse of the order used by most adapters
	 * here.
	 */
	public HomePageAdapter(List<RecProducts1bean.Data> shoplist, Context context) {
		this.context=context;
		this.shoplist=shoplist;
	}
	
	@Override
	public int getCount() {
		return shoplist.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0 for all of them, so callers
		// must look rows up in the list they supplied.
		return null;
	}

	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_home, null);
			holder.item_home_image= (ImageView) convertView.findViewById(R.id.item_home_image);
			holder.item_home_txt_content= (TextView) convertView.findViewById(R.id.item_home_txt_content);
			holder.item_home_txt_name= (TextView) convertView.findViewById(R.id.item_home_txt_name);
			holder.item_home_txt_price= (TextView) convertView.findViewById(R.id.item_home_txt_price);
			holder.item_home_txt_buy_count= (TextView) convertView.findViewById(R.id.item_home_txt_buy_count);
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}

		// A FinalBitmap is obtained on every bind, using the same context each time.
		FinalBitmap finalBitmap =FinalBitmap.create(context);
		finalBitmap.display(holder.item_home_image, "http://203.0.113.10/" + shoplist.get(position).pictures);
		holder.item_home_txt_content.setText(shoplist.get(position).introduction);
		holder.item_home_txt_name.setText(shoplist.get(position).goods_name);
		// The price shown comes from old_price, wrapped in a currency sign and unit: 12 becomes
		// "￥12元".
		holder.item_home_txt_price.setText("￥"+shoplist.get(position).old_price+"元");
		// A buy_count of 5 shows as "已售5". A null buy_count shows as "已售null".
		holder.item_home_txt_buy_count.setText("已售"+shoplist.get(position).buy_count);
		return convertView;
	}
	public static class ViewHolder {
		ImageView item_home_image;
		TextView item_home_txt_name;
		TextView item_home_txt_price;
		TextView item_home_txt_content;
		TextView item_home_txt_buy_count;
	}

}
