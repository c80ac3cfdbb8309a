/*
 * Binds a list of RecProductsbean.Data records to item_love_eat rows. getCount and getItem read
 * the caller's list directly, not a copy. getView inflates a row once, caches its child views in a
 * ViewHolder stored in the row's tag, and then fills the photo, name and fee for the requested
 * position. Tapping a row's phone area opens the dialer with that record's mobile.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.RecProductsbean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * List adapter for recommended stores; each row shows photo, name and fee, and tapping the phone
 * area opens the dialer with the store's mobile.
 */
public class LoveEatAdapter extends BaseAdapter {
	private List<RecProductsbean.Data> data;
	private Context context;
	/**
	 * Image loader created once from the context in the constructor and shared by every row's
	 * photo.
	 */
	private FinalBitmap bt;
	public LoveEatAdapter(Context context,List<RecProductsbean.Data> data) {
		this.context=context;
		this.data=data;
		bt=FinalBitmap.create(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row, so a row is inflated and its children
		// are looked up once. Otherwise the holder saved in the tag is reused, which avoids
		// findViewById calls while scrolling.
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
			holder.phoneli=(LinearLayout)convertView.findViewById(R.id.phoneli);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The photo URL is a fixed server prefix followed by store_photo. The fee is prefixed with
		// a yuan sign, so a pac_fee of 12 shows as ¥12.
		bt.display(holder.img_it_le_pic, "http://203.0.113.1/"+data.get(position).store_photo);
		holder.txt_it_le_name.setText(data.get(position).store_name);
		holder.txt_it_le_price.setText("¥"+data.get(position).pac_fee);
		 // A new listener replaces the old one on every bind, so a recycled row dials the number
		 // of the record it now shows, not the one it showed before.
		 final int temppositon=position;
		 holder.phoneli.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // ACTION_DIAL opens the dialer with the number; it needs no call-phone permission.
				 Intent intent = new Intent(Intent.ACTION_DIAL, Uri
	 						.parse("tel:" + data.get(temppositon).mobile));
	 				context.startActivity(intent);
				
			}
		});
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
		public LinearLayout phoneli;

	}
}
