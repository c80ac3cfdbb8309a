/*
 * Supplies single-line rows, one per GetCellSelect entry, showing each entry's name. getItem
 * returns the entry itself, so a selection handler can read the chosen entry from the adapter. New
 * row views inflate item_cell_select and cache the name view in a ViewHolder tag, which recycled
 * views reuse.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.CellSelectBean;

import java.util.List;

/**
 * 通用投诉中的小区选择适配器
 * */
public class CellSelectAdapter extends BaseAdapter{

	private Context context;
	private List<CellSelectBean.GetCellSelect> gcData;

	public CellSelectAdapter(Context context, List<CellSelectBean.GetCellSelect> gcData) {
		this.context = context;
		this.gcData = gcData;
	}

	@Override
	public int getCount() {
		return gcData.size();
	}

	@Override
	public Object getItem(int position) {
		return gcData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it identifies a place in the list rather than a particular
		// entry.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {//还没有建立和条目的连接
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item_cell_select, null);
			viewHolder.txt_it_cell_name = (TextView) convertView.findViewById(R.id.txt_it_cell_name);

			convertView.setTag(viewHolder);
		} else {//已经建立连接
			viewHolder = (ViewHolder) convertView.getTag();
		}

		/**绑定数据*/
		viewHolder.txt_it_cell_name.setText(gcData.get(position).name);
		return convertView;
	}

	/**一个条目的容器定义*/
	public static class ViewHolder {
		public TextView txt_it_cell_name;
	}
}
