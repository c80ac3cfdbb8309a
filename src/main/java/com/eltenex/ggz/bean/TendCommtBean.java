/*
 * Holds a list of comments, each with id, warm_id, uid and content.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class TendCommtBean {
	public List<GetTendCommt> data;
	public class GetTendCommt{
		public String  id;
		public String  warm_id;
		public String  uid;
		public String  content;
	}
}
