/*
 * Feeds a list view with one row per GetQureyPolice entry, in list order. On a new row, getView
 * inflates item_wy and caches its three text views in a ViewHolder stored as the view's tag. A
 * recycled row reads the holder back from the tag instead. Each bind writes the entry's user name,
 * a slice of its add time and its plnr text.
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

/**
 * 社区当中的活动条目
 * */
public class ActAdapter extends BaseAdapter{

	private Context context;
	private List<QureyPoliceBean.GetQureyPolice> gqData;

	public ActAdapter(Context context, List<QureyPoliceBean.GetQureyPolice> gqData) {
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

		ViewHolder viewHolder = null;
		// A new holder is built only when the list has no view to recycle, so findViewById runs
		// once per row view and not once per bind.
		if (convertView == null) {//还没有建立和条目的连接
			convertView = View.inflate(context, R.layout.item_wy, null);
			viewHolder = new ViewHolder();
			viewHolder.txt_it_qurey_name = (TextView) convertView.findViewById(R.id.txt_it_qurey_name);
			viewHolder.txt_it_qurey_mobile = (TextView) convertView.findViewById(R.id.txt_it_qurey_mobile);
			viewHolder.txt_it_qurey_intro = (TextView) convertView.findViewById(R.id.txt_it_qurey_intro);
			convertView.setTag(viewHolder);
		} else {//已经建立连接
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/**绑定数据*/
		viewHolder.txt_it_qurey_name.setText(gqData.get(position).user_name);
		// Shows only the characters at indexes 5 to 15 of add_time, eleven in all. A value shorter
		// than 16 characters makes subSequence throw StringIndexOutOfBoundsException.
		viewHolder.txt_it_qurey_mobile.setText(gqData.get(position).add_time.subSequence(5,16));
		// Concatenating with an empty string turns a null plnr into the text "null" instead of
		// passing null to setText.
		viewHolder.txt_it_qurey_intro.setText(""+gqData.get(position).plnr);
		return convertView;
	}

	/**一个条目的容器定义*/
	public static class ViewHolder {
		public TextView txt_it_qurey_name;
		public TextView txt_it_qurey_mobile;
		public TextView txt_it_qurey_intro;
	}
}
