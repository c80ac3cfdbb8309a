/*
 * Holds a list of report entries: ids, title, content, retcontent, plnr, add time, status, name,
 * intro, tps, mobile and user name.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class QureyPoliceBean {
	public List<GetQureyPolice> data;
	public class GetQureyPolice{
		public String  id;
		public String  com_id;
		public String  title;
		public String  content;
		public String  retcontent;
		public String  plnr;
		public String  add_time;
		public String  status;//处理结果
		public String  name;
		public String  intro;
		public String  tps;
		public String  mobile;
		public String  user_name;//处理人
	}
}
