/*
 * Supplies one row per GetBusService entry, showing its store name and a picture, in list order.
 * Pictures load through one FinalBitmap, created in the constructor and shared by all rows. Each
 * picture's address is built from the server prefix and the entry's pictures path. Row views come
 * from item_business_service and are reused through a ViewHolder stored in the view tag.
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
import com.eltenex.ggz.bean.BusServiceBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 商家服务适配器
 * */
public class BusServiceAdapter extends BaseAdapter{

	private Context context;
	private List<BusServiceBean.GetBusService> gsData;
	private FinalBitmap bt;

	public BusServiceAdapter(Context context, List<BusServiceBean.GetBusService> gsData) {
		this.context = context;
		this.gsData = gsData;
		bt = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		// Every entry gets a row, with no upper limit.
		return gsData.size();
	}

	@Override
	public Object getItem(int position) {
		return gsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {//还没有建立和条目的连接
			viewHolder = new ViewHolder();

			// Inflation happens only for a new row view, and the holder lookups are done once
			// here.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_business_service, null);
			viewHolder.img_item_bs_pic = (ImageView) convertView.findViewById(R.id.img_item_bs_pic);
			viewHolder.txt_item_bs_name = (TextView) convertView.findViewById(R.id.txt_item_bs_name);

			convertView.setTag(viewHolder);
		} else {//已经建立连接
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/**绑定数据*/
		viewHolder.txt_item_bs_name.setText(gsData.get(position).store_name);

		// String concatenation turns a null pictures value into the text "null" at the end of the
		// address rather than throwing.
		bt.display(viewHolder.img_item_bs_pic, "http://203.0.113.10/"+gsData.get(position).pictures);
		return convertView;
	}

	/**一个条目的容器定义*/
	public static class ViewHolder {
		public ImageView img_item_bs_pic;
		public TextView txt_item_bs_name;
	}
}
