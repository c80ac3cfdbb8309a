/*
 * Holds one store reply: an int return code and a single Data object with store profile, bank and
 * money totals, counters, and goods fields such as name, pictures, introduction and price, all as
 * strings.
 */
package com.eltenex.ggz.bean;

public class StoreQuerybean {
	public int retCode;
	public Data data;
	public class Data{
		public String sid;
		public String name;
		public String store_photo;
		public String type;
		public String address;
		public String mobile;
		public String password;
		public String card_number;
		public String bank_name;
		public String all_money;
		public String already_money;
		public String may_money;
		public String collect_count;
		public String share_count;
		public String cre_count;
		public String eva_count;
		public String cate_id;
		public String goods_name;
		public String pictures;
		public String introduction;
		public String price;
		public String hot;
		public String store_name;
		public String company_time;
	}
}
