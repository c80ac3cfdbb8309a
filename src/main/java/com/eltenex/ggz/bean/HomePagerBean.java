/*
 * Holds a list of home page items with id, type, title, picture, position, site_type and content.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class HomePagerBean {
	public List<HomePager> data;
	public class HomePager{
		public String  id;
		public String  type;
		public String  title;
		public String  picture;
		public String  position;
		public String  site_type;
		public String  content;
		
	}
}
