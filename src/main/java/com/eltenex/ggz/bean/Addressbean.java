/*
 * Holds an address list reply: two return-code fields differing only in case, and a list of
 * address entries.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class Addressbean {
	public int retCode;
	public int retcode;
	public List<Data> data;
	public class Data{
		public String addr_id;
		public String address;
		public String name;
		public String contact;
		public String region_name;
		public String region_id;
		public String uid;
	}
}
