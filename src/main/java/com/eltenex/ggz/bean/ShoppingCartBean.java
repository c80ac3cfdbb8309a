/*
 * Holds a cart reply grouped by store: msg, a string return code, and a list of stores. Each store
 * carries its own coupon list and product list. A product's cart_id and spe match the fields of
 * the same names in the cart delete and update request objects.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class ShoppingCartBean {
	
	public String msg;
	public String retCode;
	public List<DataBean> data;
	
	//店铺
	public class DataBean{
		public String sid;
		public String name;
		public String store_photo;	
		public String store_name;
		public String cate_id;
		public String address;
		public String card_number;
		public String bank_name;
		public String all_money;
		public String already_money;
		public String may_money;
		public String mobile;
		/**
		 * These are nested per store; when parsed with Gson, a store whose reply omits either list
		 * leaves it null rather than empty.
		 */
		public List<CouponsBean> coupons;
		public List<ProductBean> products;

		public String collect_count;
		public String share_count;
		public String cre_count;
		public String eva_count;
	}
	//店铺优惠券
	public class CouponsBean{
		public String coupon_id;
		public String sid;
		public String uid;
		/**
		 * amount and limit_amount are strings here, while Shoppings keeps similarly named doubles,
		 * so moving values between the two needs parsing.
		 */
		public String amount;
		public String coupon_name;
		public String limit_amount;
		public String type;
		public String status;
		public String create_time;
		public String start_time;
		public String end_time;
		public String eff_time;
	}
	
	//店铺产品
	public class ProductBean{
		public String cart_id;
		public String goods_id;
		public String goods_name;
		public String introduction;
		public String price;
		public String old_price;
		public String stock;
		public String add_time;
		public String pictures;
		public String spe;
		public String sid;
		public String cate_id;
		public String number;
		public String buy_count;	
	}
	
	
	
}
