/*
 * Holds a list of article entries: id, title, content, two timestamps, type and tp, url, status,
 * introduce, picture and share_web.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class GetArticlesBean {
	public List<GetArticles> data;
	public class GetArticles {
		public String id;
		public String title;
		public String content;
		public String create_time;
		public String add_time;
		public String type;
		public String url;
		public String tp;
		public String status;
		public String introduce;
		public String picture;
		public String share_web;
	}
}
