/*
 * Holds a user reply: one Data object with profile fields, community id and name, points and
 * jewels, money totals, rec_noti, registration time, and the r_token, req_token and device_token
 * strings.
 */
package com.eltenex.ggz.bean;

public class User {
	public Data data;
	
	public class Data{
		public String uid;
		public String user_name;
		public String sex;
		public String mobile;
		public String id_card;
		public String com_id;
		public String jewels;
		public String head_pic;
		public String name;
		public String points;
		public String area;
		public String type;
		public String cheap_vip;
		public String com_name;
		public String all_money;
		public String already_money;
		public String may_money;
		public String rec_noti;
		public String reg_time;
		public String r_token;
		public String req_token;
		public String device_token;
		public String user_type;
	}
}
