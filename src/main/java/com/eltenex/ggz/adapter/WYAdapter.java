/*
 * Renders QureyPoliceBean.GetQureyPolice entries as item_wy rows that show the content, a slice of
 * the add_time text, and either the feedback reply or a waiting message. Views are cached in a
 * holder on the row tag, so recycled rows are only rebound.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.QureyPoliceBean;

import java.util.List;

public class WYAdapter extends BaseAdapter {
	private Context context;
	private List<QureyPoliceBean.GetQureyPolice> gqData;

	public WYAdapter(Context context, List<QureyPoliceBean.GetQureyPolice> gqData) {
		this.context = context;
		this.gqData = gqData;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_wy, null);
			holder = new ViewHolder();
			holder.txt_it_qurey_name = (TextView) convertView
					.findViewById(R.id.txt_it_qurey_name);
			holder.txt_it_qurey_mobile = (TextView) convertView
					.findViewById(R.id.txt_it_qurey_mobile);
			holder.txt_it_qurey_intro = (TextView) convertView
					.findViewById(R.id.txt_it_qurey_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_it_qurey_name.setText(gqData.get(position).content);
		// subSequence(5, 16) keeps the eleven characters at indexes 5 to 15, so
		// "abcdefghijklmnopq" gives "fghijklmnop". add_time must be at least 16 characters long,
		// or this call throws.
		holder.txt_it_qurey_mobile.setText(gqData.get(position).add_time
				.subSequence(5, 16));

		String retcontent;
		// A null retcontent means there is no reply yet, so a fixed waiting message takes its
		// place.
		if(gqData.get(position).retcontent == null){
			retcontent = "请耐心等待物业人员反馈";
		}else{
			retcontent = gqData.get(position).retcontent;
		}
		// The same null test picks how the text is shown: the waiting message on its own, or the
		// reply after a fixed feedback label.
		if (gqData.get(position).retcontent == null) {
			holder.txt_it_qurey_intro.setText("" + retcontent);
		} else {
			holder.txt_it_qurey_intro.setText("物业反馈: " + retcontent);

		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView txt_it_qurey_name;
		public TextView txt_it_qurey_mobile;
		public TextView txt_it_qurey_intro;
	}
}
