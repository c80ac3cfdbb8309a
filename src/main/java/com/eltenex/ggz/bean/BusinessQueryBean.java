/*
 * Holds a list of business entries with id, name, intro, address, contact, logo, picture, person
 * name and type.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class BusinessQueryBean {
	public List<GetBusinessQuery> data;
	public class GetBusinessQuery{
		public String id;
		public String busi_name;
		public String busi_intro;
		public String busi_address;
		public String contact;
		public String logo;
		public String picture;
		public String name;
		public String type;
	}
}
