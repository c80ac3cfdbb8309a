/*
 * Holds search results: goods entries with ids, name, introduction, price and old price, stock,
 * add time, pictures, counts and status, but no store fields.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class SearchGoodsBean {
	public List<GetSearchGoods> data;
	public class GetSearchGoods{
		public String goods_id;
		public String goods_name;
		public String introduction;
		public String price;
		public String old_price;
		public String stock;
		public String add_time;
		public String pictures;
		public String sid;
		public String cate_id;
		public String number;
		public String buy_count;
		public String status;
	}
}
