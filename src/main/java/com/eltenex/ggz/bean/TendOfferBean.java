/*
 * Holds a list of posts with id, title, content, photo, and the poster's uid, nickname, phone,
 * r_token and type.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class TendOfferBean {
	public List<GetTendOffer> data;
	public class GetTendOffer{
		public String  id;
		public String  title;
		public String  content;
		public String  photo;
		public String  uid;
		public String  nickname;
		public String  phone;
		public String  r_token;
		public String  type;
	}
}
