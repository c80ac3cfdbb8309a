/*
 * Shows a list of RecProductsbean.Data entries as single-text rows, each displaying the entry's
 * title in an item_rz row. getView follows the view-holder pattern: it inflates a fresh row and
 * caches the TextView lookup, or rebinds the cached view when a row is recycled.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.RecProductsbean;

import java.util.List;

public class StoreInfoAdapter extends BaseAdapter {
	private List<RecProductsbean.Data> addresslist;
	private Context context;

	public StoreInfoAdapter(List<RecProductsbean.Data> addresslist, Context context) {
		this.addresslist = addresslist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return addresslist.size();
	}

	@Override
	public Object getItem(int position) {
		return addresslist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available to recycle, so a new one is inflated and
		// its holder is stored as the view tag for later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_rz, null);
			holder.item_address_name = (TextView) convertView
					.findViewById(R.id.item_address_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_address_name.setText(addresslist.get(position).title);
		return convertView;
	}

	public static class ViewHolder {
		TextView item_address_name;
	}

}
