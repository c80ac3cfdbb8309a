/*
 * Same self-referencing layout as WaterBean3, but for units. Data can hold another instance whose
 * PayUnit list holds more. Each item shares ProvinceId, CityId and PayProjectId with WaterBean3
 * and adds PayUnitId and PayUnitName. Levels the data lacks stay null, and the public fields are
 * also reachable through getters and setters that add no checks.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class WaterBean4 {

	
	/**
	 * Its type is the enclosing class, so a reply can nest as many levels as the data holds.
	 */
	public WaterBean4 Data;
	public List<WaterBean4> PayUnit;
	public String ProvinceId;
	public String CityId;
	public String PayProjectId;
	public String PayUnitId;
	public String PayUnitName;
	
	
	public WaterBean4 getData() {
		return Data;
	}
	public void setData(WaterBean4 data) {
		Data = data;
	}
	public List<WaterBean4> getPayUnit() {
		return PayUnit;
	}
	public void setPayUnit(List<WaterBean4> payUnit) {
		PayUnit = payUnit;
	}
	public String getProvinceId() {
		return ProvinceId;
	}
	public void setProvinceId(String provinceId) {
		ProvinceId = provinceId;
	}
	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	public String getPayProjectId() {
		return PayProjectId;
	}
	public void setPayProjectId(String payProjectId) {
		PayProjectId = payProjectId;
	}
	public String getPayUnitId() {
		return PayUnitId;
	}
	public void setPayUnitId(String payUnitId) {
		PayUnitId = payUnitId;
	}
	public String getPayUnitName() {
		return PayUnitName;
	}
	public void setPayUnitName(String payUnitName) {
		PayUnitName = payUnitName;
	}
	
	
	

}
