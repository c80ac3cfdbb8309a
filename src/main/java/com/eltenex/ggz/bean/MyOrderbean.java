/*
 * Holds an order list reply: two return-code fields differing only in case, and order entries with
 * amount, serial number, status, type, remark, times, buyer and store contacts, address, product
 * count and sid, all strings.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class MyOrderbean {
	public int retCode;
	public int retcode;
	public List<Data> data;
	public class Data{
		public String comm_time;
		public String add_time;
		public String order_amount;
		public String order_sn;
		public String store_comm;
		public String order_status;
		public String remark;
		public String name;
		public String uid;
		public String order_type;
		public String store_cre;
		public String store_name;
		public String store_contact;
		public String user_name;
		public String contact;
		public String address;
		public String order_id;
		public String product_count;
		public String sid;
	}
}
