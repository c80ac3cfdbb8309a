/*
 * Supplies business rows, each with a name and a picture, from a list of GetBusinessQuery entries.
 * One FinalBitmap, created in the constructor, loads each row's picture from the server using the
 * relative path stored in the entry. On a new row, item_business_query is inflated and its two
 * views are cached in the view tag. Recycled rows reuse that cached holder.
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
import com.eltenex.ggz.bean.BusinessQueryBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 商家查询适配器
 * */
public class BusQueryAdapter extends BaseAdapter{

	private Context context;
	private List<BusinessQueryBean.GetBusinessQuery> gbData;
	private FinalBitmap bt;

	public BusQueryAdapter(Context context, List<BusinessQueryBean.GetBusinessQuery> gbData) {
		this.context = context;
		this.gbData = gbData;
		bt = FinalBitmap.create(context);
	}

	/**
	 * The home page shows at most three businesses (its "more" link opens them all).
	 */
	@Override
	public int getCount() {
		// With five entries the count is 3, so only positions 0 to 2 are bound. With an empty list
		// it is 0.
		return Math.min(3, gbData.size());
	}

	@Override
	public Object getItem(int position) {
		// Not capped like getCount: asking for position 3 or later still returns that entry if it
		// exists.
		return gbData.get(position);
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

			convertView = LayoutInflater.from(context).inflate(R.layout.item_business_query, null);
			viewHolder.img_item_bq_pic = (ImageView) convertView.findViewById(R.id.img_item_bq_pic);
			viewHolder.txt_item_bq_name = (TextView) convertView.findViewById(R.id.txt_item_bq_name);

			convertView.setTag(viewHolder);
		} else {//已经建立连接
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/**绑定数据*/
		viewHolder.txt_item_bq_name.setText(gbData.get(position).busi_name);

		// The picture is requested again on every bind, for the current position, so a recycled
		// row is pointed at its new entry's image.
		bt.display(viewHolder.img_item_bq_pic, "http://203.0.113.10/"+gbData.get(position).picture);
		return convertView;
	}

	/**一个条目的容器定义*/
	public static class ViewHolder {
		public ImageView img_item_bq_pic;
		public TextView txt_item_bq_name;
	}
}
