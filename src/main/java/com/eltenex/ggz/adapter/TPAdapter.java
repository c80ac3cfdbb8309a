/*
 * Lists QureyPoliceBean.GetQureyPolice entries as item_toupiao rows, each showing the entry title
 * and a vote-count line built from its tps field. getView uses the view-holder pattern: views are
 * looked up once per inflated row and cached in its tag.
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

public class TPAdapter extends BaseAdapter {
	private Context context;
	private List<QureyPoliceBean.GetQureyPolice> gqData;

	public TPAdapter(Context context, List<QureyPoliceBean.GetQureyPolice> gqData) {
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
		// The position is returned as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_toupiao, null);
			holder = new ViewHolder();

			holder.txt_it_qurey_mobile = (TextView) convertView
					.findViewById(R.id.txt_it_qurey_mobile);
			holder.txt_it_qurey_intro = (TextView) convertView
					.findViewById(R.id.txt_it_qurey_intro);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txt_it_qurey_mobile.setText(gqData.get(position).title);
		// The tps value is appended after a fixed label, so a null value shows as "null".
		holder.txt_it_qurey_intro.setText("投票数:" + gqData.get(position).tps);

		return convertView;
	}

	public static class ViewHolder {
		public TextView txt_it_qurey_mobile;
		public TextView txt_it_qurey_intro;
	}
}
