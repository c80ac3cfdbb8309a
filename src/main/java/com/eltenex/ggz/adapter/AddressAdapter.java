/*
 * Binds a list of Addressbean.Data entries to rows, one per entry, showing each entry's address,
 * contact and name. New row views are inflated from item_address, and their three text views are
 * cached in a ViewHolder kept as the view tag. Recycled views take that holder back from the tag.
 * The list is kept as the same object the caller passed in, so after changing it the caller must
 * call notifyDataSetChanged before getCount is read again.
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

public class AddressAdapter extends BaseAdapter {
    private List<Addressbean.Data> addresslist;
    private Context context;



    public AddressAdapter(List<Addressbean.Data> addresslist, Context context) {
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
        // The id is simply the position, so it follows the row's place in the list rather than the
        // entry itself.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the inflater does not apply the root element's
            // layout parameters from the XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            holder.item_address_address = (TextView) convertView.findViewById(R.id.item_address_address);
            holder.item_address_mobile = (TextView) convertView.findViewById(R.id.item_address_mobile);
            holder.item_address_name = (TextView) convertView.findViewById(R.id.item_address_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind overwrites all three texts, so a recycled row never keeps values from the
        // entry it showed before.
        holder.item_address_address.setText(addresslist.get(position).address);
        holder.item_address_mobile.setText(addresslist.get(position).contact);
        holder.item_address_name.setText(addresslist.get(position).name);
        return convertView;
    }

    public static class ViewHolder {
        TextView item_address_name;
        TextView item_address_address;
        TextView item_address_mobile;
    }
}
