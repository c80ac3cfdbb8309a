/*
 * Shows BusinessQueryBean.GetBusinessQuery entries as item_zhongdian rows, each with a remote
 * picture and the business name. The constructor creates the FinalBitmap loader that getView uses
 * for the pictures.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.BusinessQueryBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ZhongdianAdapter extends BaseAdapter{
    private List<BusinessQueryBean.GetBusinessQuery> gbData;
    Context ontext;
    private FinalBitmap bt;
    public ZhongdianAdapter(Context ontext, List<BusinessQueryBean.GetBusinessQuery> gbData) {
        this.ontext = ontext;
        this.gbData = gbData;
        bt = FinalBitmap.create(ontext);
    }

    @Override
    public int getCount() {
    // The row count follows the size of the list held by reference, so the list must not be null
    // when the view asks for it.
    return gbData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so the two lookups below run on
        // every bind.
        View view = LayoutInflater.from(ontext).inflate(R.layout.item_zhongdian,null);
        ImageView item_iiamgeee = (ImageView)view.findViewById(R.id.item_iiamgeee) ;
        TextView item_txtxtx = (TextView)view.findViewById(R.id.item_txtxtx);

        // The picture field is appended to a fixed server base URL, and FinalBitmap loads the
        // result into the row's image.
        bt.display(item_iiamgeee,"http://203.0.113.1/"+gbData.get(position).picture);
        item_txtxtx.setText( gbData.get(position).busi_name);

        return view;
    }
}
