/*
 * Holds one result record of city name, summary, date, week, number rule and number as strings.
 */
package com.eltenex.ggz.bean;

public class Xianxingbean {

	public Result result;

	public class Result {
		public String cityname;
		public String summary;
		public String date;
		public String week;
		public String numberrule;
		public String number;


	}
}
