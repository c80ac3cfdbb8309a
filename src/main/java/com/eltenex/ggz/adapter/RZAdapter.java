/*
 * Lists Addressbean.Data entries in item_rz rows; each row's only text is the entry's region_name.
 * Rows are inflated once and recycled through a ViewHolder kept in the tag. getItem returns the
 * entry at a position, and the item ID is the position itself.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.Addressbean;

import java.util.List;

public class RZAdapter extends BaseAdapter {
	private List<Addressbean.Data> addresslist;
	private Context context;

	public RZAdapter(List<Addressbean.Data> addresslist, Context context) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			// Inflating with a null parent means the layout parameters on the row's XML root are
			// not applied here.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_rz, null);
			holder.item_address_name=(TextView)convertView.findViewById(R.id.item_address_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_address_name.setText(addresslist.get(position).region_name);
		return convertView;
	}
	public static class ViewHolder{
		TextView item_address_name;
	}
}
