/*
 * Renders RecProductsbean.Data entries as goods rows built from the item_love_eat layout, showing
 * a remote picture, the name, the stock and the price. The constructor creates a FinalBitmap
 * loader that getView uses for the pictures. A holder kept in each row's tag caches the view
 * lookups, so recycled rows only have their values rebound.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.RecProductsbean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class StoreInfoGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<RecProductsbean.Data> data;
	private FinalBitmap bt;

	public StoreInfoGoodsAdapter(Context context,
			List<RecProductsbean.Data> data) {
		this.context = context;
		this.data = data;
		// One loader per adapter, shared by every row this adapter binds.
		bt = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_love_eat, null);
			holder.img_it_le_pic = (ImageView) convertView
					.findViewById(R.id.img_it_le_pic);
			holder.txt_it_le_name = (TextView) convertView
					.findViewById(R.id.txt_it_le_name);
			holder.txt_it_le_addr = (TextView) convertView
					.findViewById(R.id.tv_goods_price);
			holder.txt_it_le_part = (TextView) convertView
					.findViewById(R.id.txt_it_le_part);
			holder.room_ratingbar = (RatingBar) convertView
					.findViewById(R.id.room_ratingbar);
			holder.txt_it_le_price = (TextView) convertView
					.findViewById(R.id.txt_it_le_price);
			holder.img_it_le_phone = (ImageView) convertView
					.findViewById(R.id.img_it_le_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The shared row layout holds a rating bar and a phone icon that this list does not show,
		// so both are hidden on every bind, recycled rows included.
		holder.room_ratingbar.setVisibility(View.GONE);
		holder.img_it_le_phone.setVisibility(View.GONE);
		// The pictures field is appended to a fixed server base URL, and FinalBitmap loads the
		// result into the row's ImageView.
		bt.display(holder.img_it_le_pic, "http://203.0.113.1/"
				+ data.get(position).pictures);
		holder.txt_it_le_name.setText(data.get(position).goods_name);
		// Stock and price are concatenated after string prefixes, so a null field shows as the
		// text "null".
		holder.txt_it_le_part.setText("库存" + data.get(position).stock);
		holder.txt_it_le_price.setText("¥" + data.get(position).price);

		return convertView;
	}

	class ViewHolder {
		public ImageView img_it_le_pic;
		public TextView txt_it_le_name;
		public TextView txt_it_le_addr;
		public TextView txt_it_le_part;
		public RatingBar room_ratingbar;
		public TextView txt_it_le_price;
		public ImageView img_it_le_phone;
	}
}
