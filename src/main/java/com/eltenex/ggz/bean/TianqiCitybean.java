/*
 * Holds a city search reply: retData entries with area id, English and Chinese names, district and
 * province.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class TianqiCitybean {
	public List<RetData> retData;
	public class RetData{
		public String area_id;
		public String name_en;
		public String name_cn;
		public String district_cn;
		public String province_cn;
	}
}
