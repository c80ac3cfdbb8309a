/*
 * Shows QureyPoliceBean.GetQureyPolice entries in item_qurey_police rows, each with a name, mobile
 * and intro text and a phone icon. getView reuses recycled rows through the ViewHolder kept in
 * each row's tag. It then rebinds all three texts and the icon's click listener for the current
 * position. The click opens the dialer with that entry's mobile.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.QureyPoliceBean;

import java.util.List;

/**
 * 社区执勤人员
 */
public class QureyPoliceAdapter extends BaseAdapter {
	private List<QureyPoliceBean.GetQureyPolice> gqData;
	private Context context;
	public QureyPoliceAdapter(Context context,List<QureyPoliceBean.GetQureyPolice> gqData){
		this.context=context;
		this.gqData=gqData;
	}
	@Override
	public int getCount() {
		return gqData.size();
	}

	@Override
	public Object getItem(int position) {
		return gqData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row pays for inflation and the four findViewById lookups; a recycled row
		// takes its holder from the tag.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_qurey_police, null);
			holder=new ViewHolder();
			holder.txt_it_qurey_name=(TextView) convertView.findViewById(R.id.txt_it_qurey_name);
			holder.txt_it_qurey_mobile=(TextView) convertView.findViewById(R.id.txt_it_qurey_mobile);
			holder.txt_it_qurey_intro=(TextView) convertView.findViewById(R.id.txt_it_qurey_intro);
			holder.img_it_qurey_phone=(ImageView) convertView.findViewById(R.id.img_it_qurey_phone);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.txt_it_qurey_name.setText(gqData.get(position).name);
		holder.txt_it_qurey_mobile.setText(gqData.get(position).mobile);
		holder.txt_it_qurey_intro.setText(gqData.get(position).intro);
		// position is final so the anonymous listener can capture it. The mobile is read from the
		// list at tap time, so the number dialed is whatever the entry holds at that moment.
		holder.img_it_qurey_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String telstring= gqData.get(position).mobile;
				   // ACTION_DIAL opens the dialer with the number; it needs no call-phone permission.
				   Intent intent = new Intent(Intent.ACTION_DIAL, Uri
				  					.parse("tel:" + telstring));
				  				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public static class ViewHolder{
		public TextView txt_it_qurey_name;
		public TextView txt_it_qurey_mobile;
		public TextView txt_it_qurey_intro;
		public ImageView img_it_qurey_phone;
		
		
	}
}
