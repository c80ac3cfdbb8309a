/*
 * Lists RepairInfoModel records in item_myrepair rows. Each row has an image, loaded by the
 * FinalBitmap instance built in the constructor, and title, time and content texts read through
 * the model's getters. getView inflates a row and caches its four views in a ViewHolder only when
 * no recycled row is passed in. It then refills every view for the current position.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.RepairInfoModel;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 报修列表页面适配器
 */
public class RepairAdapter extends BaseAdapter {
	private List<RepairInfoModel> data;
	private Context context;
	private FinalBitmap bt;
	public RepairAdapter(Context context,List<RepairInfoModel> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_myrepair, null);
			holder.img_it_le_pic = (ImageView) convertView
					.findViewById(R.id.img_it_le_pic);
			holder.txt_itrp_title1 = (TextView) convertView
					.findViewById(R.id.txt_itrp_title1);
			holder.txt_itrp_title2 = (TextView) convertView
					.findViewById(R.id.txt_itrp_title2);
			holder.txt_itrp_title3 = (TextView) convertView
					.findViewById(R.id.txt_itrp_title3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image URL is a fixed server path with the record's pictures value appended. The
		// three texts below come from getTitle, getTime and getContent, in that order.
		bt.display(holder.img_it_le_pic, "http://203.0.113.2:80/pictures/ggz/"+data.get(position).pictures);
		holder.txt_itrp_title1.setText(data.get(position).getTitle());
		holder.txt_itrp_title2.setText(data.get(position).getTime());
		 holder.txt_itrp_title3.setText(data.get(position).getContent());
		return convertView;
	}

	class ViewHolder {
		public ImageView img_it_le_pic;
		public TextView txt_itrp_title1;
		public TextView txt_itrp_title2;
		public TextView txt_itrp_title3;

	}
}
