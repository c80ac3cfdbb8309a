/*
 * Shows shopping cart entries grouped by shop. Each shop's goods must sit next to each other in
 * the list, because getView compares a row's shop ID with its neighbours' to decide where the shop
 * header and the divider appear. Every click, quantity change and coupon request in a row goes to
 * the GoodsOperation given to the constructor, along with the position or shop ID. The adapter
 * itself never changes quantities or check flags. getSubTotal sums a shop's checked items from
 * their price and number strings, and getView subtracts a chosen coupon's amount before showing
 * the shop total.
 */
package com.eltenex.ggz.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.eltenex.ggz.activities.R;
import com.eltenex.ggz.bean.Shoppings;
import com.eltenex.ggz.view.NumEditText;

import java.text.DecimalFormat;
import java.util.List;

public class ShoppingCarAdapter extends BaseAdapter {
	boolean isEnd = false;

	public ShoppingCarAdapter(Context context, List<Shoppings> list,
							  GoodsOperation select) {
		this.list = list;
		this.context = context;
		this.select = select;

		// One BitmapUtils per adapter decodes images as ARGB_8888 and caches them in memory and on
		// disk. It loads each row's goods logo.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
		// 设置默认的缓存模式：缓存在内存和磁盘中
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
	}

	GoodsOperation select;

	List<Shoppings> list;
	Context context;
	private BitmapUtils bitmapUtils;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.item_shopping_cart, null);
			holder.shopNameTv = (TextView) view
					.findViewById(R.id.tv_cart_shop);
			holder.rl_shop = (LinearLayout) view
					.findViewById(R.id.rl_store_layout);
			holder.rl_goods = (RelativeLayout) view
					.findViewById(R.id.rl_goods_layout);
			holder.greyView = view.findViewById(R.id.view_grey);
			holder.goodTotalPrice = (TextView) view.findViewById(R.id.totle_price);
			holder.shopCheckImg = (ImageView) view
					.findViewById(R.id.cb_cart_shop_check);
			holder.goodNameTv = (TextView) view
					.findViewById(R.id.tv_cart_good_name);
			holder.goodPrice = (TextView) view.findViewById(R.id.tv_goods_price);
			holder.goodNumber = (EditText) view.findViewById(R.id.et_product_num);
			holder.goodsSelectedImg = (ImageView) view
					.findViewById(R.id.cb_cart_item_check);

			holder.edit = (NumEditText) view
					.findViewById(R.id.net_cart_count);

			holder.specification = (TextView) view
					.findViewById(R.id.tv_specification);

			holder.total_layout = (RelativeLayout) view
					.findViewById(R.id.rl_total_layout);

			holder.iv_cart_pic = (ImageView) view.findViewById(R.id.iv_cart_pic);
			holder.rl_coupons_layout= (RelativeLayout) view.findViewById(R.id.rl_coupons_layout);
			holder.tv_coupons=(TextView) view.findViewById(R.id.tv_coupons);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The row's entry is read once here and captured, together with position, by the listeners
		// below, so each listener acts on the row as it was bound.
		final Shoppings shoppings = list.get(position);
		holder.rl_goods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				select.jumpGoodsDetails(shoppings.getGoodID(),shoppings.getShopID());

			}
		});
		holder.rl_shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				select.jumpStoreDetails(shoppings.getShopID());
			}
		});

		// The new quantity is only reported through goodsNumberChange with the position and shop
		// ID; this adapter does not write it into the entry.
		holder.edit.setNumChangedListener(new NumEditText.NumChangedListener() {

			@Override
			public void numchanged(int num) {
				select.goodsNumberChange(num,position,shoppings.getShopID());
			}
		});

		holder.edit.setNumEditClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field's text must be a whole number; for empty or non-numeric text,
				// Integer.valueOf throws NumberFormatException.
				int count = Integer.valueOf(((EditText) v).getText()
						.toString());
				select.showDialog(count,position);
			}
		});

		// The divider is shown when the next item belongs to another shop, and under the last item.
		if (position <= list.size() - 2) {// 是否为本店最后一件商品
			// With three entries, positions 0 and 1 compare their shop with the next entry's (1 <=
			// 3 - 2). Position 2 takes the else branch and always shows the divider.
			if (shoppings.getShopID().equals(
					list.get(position + 1).getShopID())) {
				holder.greyView.setVisibility(View.GONE);
			} else {
				holder.greyView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.greyView.setVisibility(View.VISIBLE);
		}

// The header shows on the first row and on any row whose shop differs from the previous row's. For
// example, shops A, A, B get headers at positions 0 and 2. The coupon line is updated only on rows
// that show a header; rows with a hidden header leave it untouched.
if(position!=0){
	if (shoppings.getShopID().equals(list.get(position - 1).getShopID())) {
		holder.rl_shop.setVisibility(View.GONE);
	} else {
		holder.rl_shop.setVisibility(View.VISIBLE);

		// A chosen coupon shows its amount in the theme colour and drops the click. An unchosen
		// one shows the spend threshold and the coupon value, and clicking it requests a coupon.
		if (shoppings.isCouponsHad()) {
			holder.rl_coupons_layout.setVisibility(View.VISIBLE);
			if (shoppings.isCouponsSelected()) {
				holder.tv_coupons.setText("已选择使用" + shoppings.getAmount() + "元优惠券");
				holder.tv_coupons.setTextColor(context.getResources().getColor(R.color.app_theme));
				Log.e("tag", "shoppings.isCouponsSelected()="+shoppings.isCouponsSelected());
				holder.rl_coupons_layout.setOnClickListener(null);// 已选了优惠券：不再选
			} else {
				Log.e("tag", "shoppings.isCouponsSelected()="+shoppings.isCouponsSelected());
				holder.tv_coupons.setText("消费金额满" + shoppings.getCouponsLimitAmount() + "元，可使用" + shoppings.getCouponsAmount() + "元优惠券");
				holder.tv_coupons.setTextColor(context.getResources().getColor(R.color.xiao));
				// The coupon click is set only while no coupon is chosen.
				holder.rl_coupons_layout.setOnClickListener(new View.OnClickListener() {
					    @Override
					    public void onClick(View v) {
					       // The subtotal is sent as a string made by concatenation, so a subtotal
					       // of 28 arrives as "28.0", along with the shop ID and coupon type.
					       select.selectCoupons(getSubTotal(shoppings) + "", shoppings.getShopID(), shoppings.getCouponsType());
				        }
				 });

			}

		}else{

			holder.rl_coupons_layout.setVisibility(View.GONE);
		}


	}
}else{

	// Position 0 has no previous row, so it always shows the header and repeats the coupon setup
	// above.
	holder.rl_shop.setVisibility(View.VISIBLE);
	if (shoppings.isCouponsHad()) {
		holder.rl_coupons_layout.setVisibility(View.VISIBLE);
		if (shoppings.isCouponsSelected()) {
			Log.e("tag", "shoppings.isCouponsSelected()="+shoppings.isCouponsSelected());
			holder.tv_coupons.setText("已选择使用" + shoppings.getAmount() + "元优惠券");
			holder.tv_coupons.setTextColor(context.getResources().getColor(R.color.app_theme));
			holder.rl_coupons_layout.setOnClickListener(null);// 已选了优惠券：不再选
		} else {
			Log.e("tag", "shoppings.isCouponsSelected()="+shoppings.isCouponsSelected());
			holder.tv_coupons.setText("消费金额满" + shoppings.getCouponsLimitAmount() + "元，可使用" + shoppings.getCouponsAmount() + "元优惠券");
			holder.tv_coupons.setTextColor(context.getResources().getColor(R.color.xiao));
			holder.rl_coupons_layout.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		           select.selectCoupons(getSubTotal(shoppings) + "", shoppings.getShopID(), shoppings.getCouponsType());
		        }
			 });

		   }

	}else{

		holder.rl_coupons_layout.setVisibility(View.GONE);
	}

}



		// Each of these texts is written only when its value is non-empty; otherwise the view
		// keeps its current content.
		if (!TextUtils.isEmpty(shoppings.getShopName())) {
			holder.shopNameTv.setText(Html.fromHtml("商家：<font color='#FB4449'>"+shoppings.getShopName()+"</font>"));
		}

		bitmapUtils.display(holder.iv_cart_pic,"http://203.0.113.1/"+shoppings.getGoodLogo());

		if (!TextUtils.isEmpty(shoppings.getGoodName())) {
			holder.goodNameTv.setText(shoppings.getGoodName());
		}

		if (!TextUtils.isEmpty(shoppings.getGoodNumber())) {
			// The stored number is a string and must parse as an int here, or Integer.valueOf
			// throws.
			holder.edit.setNum(Integer.valueOf(shoppings.getGoodNumber()));
		}
		if (!TextUtils.isEmpty(shoppings.getGoodPrice())) {
			holder.goodPrice.setText("￥" + shoppings.getGoodPrice());
		}

		if (!TextUtils.isEmpty(shoppings.getSpe())) {
			holder.specification.setText(shoppings.getSpe());
		}
		// Both check images are set on every bind from the entry's flags, so a recycled row never
		// shows another item's check state.
		if (shoppings.isShopChecked()) {
			holder.shopCheckImg.setImageResource(R.drawable.check_selected);
		} else {
			holder.shopCheckImg.setImageResource(R.drawable.check_normal);
		}
		if (shoppings.isGoodsChecked()) {
			holder.goodsSelectedImg.setImageResource(R.drawable.check_selected);
		} else {
			holder.goodsSelectedImg.setImageResource(R.drawable.check_normal);
		}
		holder.shopCheckImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
               // Check clicks are only reported with the position and shop ID; flipping the flags
               // is left to the callback.
               select.shopCheckClick(position,shoppings.getShopID());
			}
		});

		holder.goodsSelectedImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                select.goodsCheckClick(position,shoppings.getShopID());
			}
		});

				// Only the item where current equals max minus 1 (the shop's last) shows the total.
				if(shoppings.getCurrent() <= shoppings.getMax()-1){
					// Entries whose current is above max minus 1 skip this whole block, so
					// total_layout and the total text stay as the recycled view had them.
					if (shoppings.getCurrent() == shoppings.getMax()-1) {
						holder.total_layout.setVisibility(View.VISIBLE);
					} else {
						holder.total_layout.setVisibility(View.GONE);
					}

					// Tagging the total text with the shop ID lets a shop's total view be located
					// with findViewWithTag.
					holder.goodTotalPrice.setTag(shoppings.getShopID());

					double subtotal;
					//没有选择优惠券
					if (!shoppings.isCouponsSelected()) {
						subtotal=getSubTotal(shoppings);
						// With no coupon chosen, the entry's coupon ID is reset to an empty
						// string, so binding also changes the data.
						shoppings.setCouponsID("");
					}else{
						// Checked goods of 12.5 x 2 and 3 x 1 give 28.0; a chosen coupon amount of
						// 5 leaves 23.0.
						subtotal=(getSubTotal(shoppings)-shoppings.getAmount());
					}

					// The pattern always shows two decimals and at least one integer digit, so
					// 23.0 prints as 23.00 and 0.5 as 0.50.
					DecimalFormat df=new DecimalFormat("######0.00");
					holder.goodTotalPrice.setText(Html.fromHtml("<font color='#FB4449'>￥"+df.format(subtotal)+"</font>"));
				}

		if(!TextUtils.isEmpty(shoppings.getGoodPrice())){

			if(!TextUtils.isEmpty(shoppings.getGoodNumber())){


			}
		}

		return view;
	}

	class ViewHolder {
		TextView shopNameTv;
		TextView goodLogo;
		TextView goodNameTv;
		TextView goodPrice;
		TextView goodNumber;
		TextView goodTotalPrice;
		ImageView shopCheckImg;
		ImageView goodsSelectedImg;
		View greyView;
		LinearLayout rl_shop;
		RelativeLayout rl_goods;
		NumEditText edit;
		TextView specification;
		RelativeLayout total_layout;
		ImageView iv_cart_pic;
        RelativeLayout rl_coupons_layout;
		TextView tv_coupons;

	}



	//获取本店所有选择的商品的总金额
	private double getSubTotal(Shoppings shoppings){
		// Scans the whole list rather than only neighbouring rows, so every entry with the same
		// shop ID counts wherever it sits. A shop with nothing checked totals 0.
		double subtotal=0;
		for(int i=0;i<list.size();i++){
			if(shoppings.getShopID().equals(list.get(i).getShopID())){
				if (list.get(i).isGoodsChecked()) {
					// Each checked entry adds price times number; for example, price "12.5" and
					// number "2" add 25.0. An unparsable string throws NumberFormatException.
					subtotal+=Double.parseDouble(list.get(i).getGoodPrice())*Double.valueOf(list.get(i).getGoodNumber());
				}
			 }
	      }
		return subtotal;

	}

}
