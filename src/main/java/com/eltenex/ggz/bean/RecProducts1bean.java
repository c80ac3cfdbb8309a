/*
 * Holds a goods list reply: an int return code and entries with ids, name, introduction, current
 * and old price, stock, counts, and store name and photo.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class RecProducts1bean {

	public int retCode;
	public List<Data> data;
	public class Data{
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
		public String store_name;
		public String store_photo;
		public String status;
	}
}
