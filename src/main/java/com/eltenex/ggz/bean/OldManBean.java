/*
 * Holds a list of person records: id, uid, name, age, info and disease.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class OldManBean {
	public List<GetOldMan> data;
	public class GetOldMan{
		public String id;
		public String uid;
		public String name;
		public String age;
		public String info;
		public String disease;
		
	}
}
