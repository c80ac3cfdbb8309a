/*
 * Holds one reply whose retData has city, citycode, date, time, sunrise, sunset, weather, temp,
 * h_tmp, l_tmp, WD, WS, altitude and latitude.
 */
package com.eltenex.ggz.bean;

public class Tiqnqibean {
	public RetData retData;
	public class RetData{
		public String city;
		public String citycode;
		public String date;
		public String time;
		public String sunrise;
		public String sunset;
		public String weather;
		public String temp;
		public String h_tmp;
		public String l_tmp;
		public String WD;
		public String WS;
		public String altitude;
		public String latitude;
	}
}
