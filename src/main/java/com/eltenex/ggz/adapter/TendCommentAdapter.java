/*
 * Shows TendCommtBean.GetTendCommt entries as item_tend_comment rows that display each comment's
 * content text, reusing recycled rows through a holder stored in the view tag.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.TendCommtBean;

import java.util.List;

public class TendCommentAdapter extends BaseAdapter {
	private Context context;
	private List<TendCommtBean.GetTendCommt> gtData;

	public TendCommentAdapter(Context context, List<TendCommtBean.GetTendCommt> gtData) {
		this.context = context;
		this.gtData = gtData;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so changes to it appear only after the adapter is told to
		// refresh, for example through notifyDataSetChanged.
		return gtData.size();
	}

	@Override
	public Object getItem(int position) {
		return gtData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On a row's first use it is inflated and the TextView lookup is cached, so later binds
		// skip the findViewById call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_tend_comment, null);
			holder.txt_it_tc_context = (TextView) convertView
					.findViewById(R.id.txt_it_tc_context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_it_tc_context.setText(gtData.get(position).content);
		return convertView;
	}

	public static class ViewHolder {
		public TextView txt_it_tc_context;
	}
}
