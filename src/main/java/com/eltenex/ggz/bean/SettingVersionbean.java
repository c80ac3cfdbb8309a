/*
 * Holds one version record: id, version, force, os and url.
 */
package com.eltenex.ggz.bean;

public class SettingVersionbean {
	public Data data;
	
	public class Data{
		public String id;
		public String version;
		public String force;
		public String os;
		public String url;
	}
}
