/*
 * Holds a city response in the same self-nested shape: Data wraps a City list of entries carrying
 * CityId and CityName.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class WaterBean2 {
	public WaterBean2 Data;
	public List<WaterBean2> City;
	public String CityId;
	public String CityName;
	
	
	public WaterBean2 getData() {
		return Data;
	}
	public List<WaterBean2> getCity() {
		return City;
	}
	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	
}
