/*
 * Holds a violation query reply: status and msg, then a result with lsprefix, lsnum, carorg,
 * usercarid and a list of entries with time, address, content, price, score, legalnum and
 * illegalid.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class ViolationBean {
	public String status;
	public String msg;
	public GetViolation result;
	public class GetViolation{
		public String lsprefix;
		public String lsnum;
		public String carorg;
		public List<GetListViolation> list;
		public String usercarid;
		public class GetListViolation{
			public String time;
			public String address;
			public String content;
			public String price;
			public String score;
			public String legalnum;
			public String illegalid;
		}
		
	}
}
