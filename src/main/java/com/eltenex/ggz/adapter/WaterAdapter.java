/*
 * Displays a plain list of strings, one per item_rz row, and sets each string directly as the
 * row's text. A holder stored in the row tag caches the TextView, so recycled rows skip the
 * lookup.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;

import java.util.List;

public class WaterAdapter extends BaseAdapter {
    private List<String> addresslist;
    private Context context;

    public WaterAdapter(List<String> addresslist, Context context) {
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
        // The position is the id, so ids shift when strings are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rz, null);
            holder.item_address_name = (TextView) convertView.findViewById(R.id.item_address_name);
            convertView.setTag(holder);
        }else{
            // Recycled rows are taken to come from this adapter, since the tag is cast straight to
            // this ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_address_name.setText(addresslist.get(position));
        return convertView;
    }

    public static class ViewHolder{
        TextView item_address_name;
    }
}
