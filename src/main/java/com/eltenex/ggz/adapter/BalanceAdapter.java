/*
 * Lists goods entries from Shoppings objects, showing each one's image, name, price, specification
 * and quantity. The constructor sets up one BitmapUtils that all rows share, with memory and disk
 * caching and a fallback drawable for failed loads. Because of that cache, an image fetched once
 * is reused as rows scroll back into view. getView uses the holder pattern and inflates
 * item_balance only when no view is recycled.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.Shoppings;

import java.util.List;

public class BalanceAdapter extends BaseAdapter {

    private BitmapUtils bitmapUtils;
    private Context context;
    private List<Shoppings> goodsList;

    public BalanceAdapter(Context context, List<Shoppings> goodsList) {
        super();
        this.context = context;
        this.goodsList = goodsList;

        bitmapUtils = new BitmapUtils(context);
        // ARGB_8888 keeps full colour with alpha, at four bytes per pixel.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
        bitmapUtils.configMemoryCacheEnabled(true);
        bitmapUtils.configDiskCacheEnabled(true);

        // This drawable replaces any image whose download or decode fails.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.normal);
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that needs a row's object must read it from the
        // list it passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_balance, null);
            holder.goodsPhoto = (ImageView) view.findViewById(R.id.iv_goods_photo);
            holder.goodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            holder.goodsPrice = (TextView) view.findViewById(R.id.tv_goods_price);
            holder.goodsDesc = (TextView) view.findViewById(R.id.tv_goods_desc);
            holder.goodsNum = (TextView) view.findViewById(R.id.tv_goods_num);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Shoppings shoppings = goodsList.get(position);
        holder.goodsName.setText(shoppings.getGoodName());
        // The price gets a fixed prefix: a price of 9.9 shows as "￥9.9".
        holder.goodsPrice.setText("￥" + shoppings.getGoodPrice());
        holder.goodsDesc.setText(shoppings.getSpecification());
        // A quantity of 2 shows as "x2".
        holder.goodsNum.setText("x" + shoppings.getGoodNumber());
        // The image address is the server prefix followed by the relative logo path. The shared
        // BitmapUtils serves it from its cache when it can.
        bitmapUtils.display(holder.goodsPhoto, "http://203.0.113.10/" + shoppings.getGoodLogo());

        return view;
    }

    class ViewHolder {
        public ImageView goodsPhoto;
        public TextView goodsName;
        public TextView goodsPrice;
        public TextView goodsDesc;
        public TextView goodsNum;
    }
}
