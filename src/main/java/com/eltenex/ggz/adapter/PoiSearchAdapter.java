/*
 * Adapts a list of Baidu map search results for a ListView, showing each result's name and
 * address. getView inflates a row only when no recycled view is given. It stores the two TextViews
 * in a ViewHolder kept as the row tag, so later calls skip findViewById.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.eltenex.ggz.activities.R;

import java.util.List;

/**
 * 周边检索结果列表（名称、地址）
 */
public class PoiSearchAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> poiData;

	public PoiSearchAdapter(Context context, List<PoiInfo> poiData) {
		this.context = context;
		this.poiData = poiData;
	}

	@Override
	public int getCount() {
		return poiData.size();
	}

	@Override
	public Object getItem(int position) {
		return poiData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// First use of a row: inflate it, look up both views once and keep them in the tag; a
		// recycled row gets its holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_poi_search_item, null);
			holder = new ViewHolder();
			holder.mpoiNameT = (TextView) convertView.findViewById(R.id.mpoiNameT);
			holder.mpoiAddressT = (TextView) convertView.findViewById(R.id.mpoiAddressT);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The holder is filled on every call, so a recycled row never keeps the text of the result
		// it showed before.
		holder.mpoiNameT.setText(poiData.get(position).name);
		holder.mpoiAddressT.setText(poiData.get(position).address);
		return convertView;
	}

	/**
	 * Caches the two TextViews of one row; it is static so it holds no reference to the adapter.
	 */
	public static class ViewHolder {
		public TextView mpoiNameT;
		public TextView mpoiAddressT;
	}
}
