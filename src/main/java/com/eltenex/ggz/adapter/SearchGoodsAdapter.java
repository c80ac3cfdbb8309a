/*
 * Binds SearchGoodsBean.GetSearchGoods results to item_search_goods rows that show a picture,
 * price, introduction, name and buy count. One FinalBitmap loader, made in the constructor, serves
 * every row. getView recycles rows through a ViewHolder kept in the tag and rewrites all five
 * views for the requested position.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.SearchGoodsBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 商品搜索适配器
 */
public class SearchGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<SearchGoodsBean.GetSearchGoods> gsData;
	private FinalBitmap bt;
	public SearchGoodsAdapter(Context context,List<SearchGoodsBean.GetSearchGoods> gsData){
		this.context=context;
		this.gsData=gsData;
		bt=FinalBitmap.create(context);
	}
	
	@Override
	public int getCount() {
		return gsData.size();
	}

	@Override
	public Object getItem(int position) {
		return gsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its five views are looked up once; a recycled row brings its
		// holder in the tag.
		if(convertView==null){
			
			convertView=View.inflate(context, R.layout.item_search_goods, null);
			holder=new ViewHolder();
			holder.item_search_image=(ImageView) convertView.findViewById(R.id.item_search_image);
			holder.item_search_txt_price=(TextView)convertView.findViewById(R.id.item_search_txt_price);
			holder.item_search_txt_content=(TextView)convertView.findViewById(R.id.item_search_txt_content);
			holder.item_search_txt_name=(TextView) convertView.findViewById(R.id.item_search_txt_name);
			holder.item_search_txt_buy_count=(TextView) convertView.findViewById(R.id.item_search_txt_buy_count);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The picture URL is a fixed server prefix followed by the result's pictures value. All
		// four texts are rewritten on every bind, so a recycled row keeps none of its earlier
		// item's values.
		bt.display(holder.item_search_image, "http://203.0.113.1/"+gsData.get(position).pictures);
		holder.item_search_txt_price.setText(gsData.get(position).price);
		holder.item_search_txt_content.setText(gsData.get(position).introduction);
		holder.item_search_txt_name.setText(gsData.get(position).goods_name);
		holder.item_search_txt_buy_count.setText(gsData.get(position).buy_count);
		return convertView;
	}

	public  static class ViewHolder{
		public ImageView item_search_image;
		public TextView item_search_txt_price;
		public TextView item_search_txt_content;
		public TextView item_search_txt_name;
		public TextView item_search_txt_buy_count;
		
	}
}
