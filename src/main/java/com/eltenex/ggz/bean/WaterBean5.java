/*
 * Plain mutable data holder in which one type plays three roles: an outer wrapper through Data, a
 * record with province, city, pay-project and pay-unit ids plus a PayMode list, and each list
 * entry with a pay-mode id and name. Getters and setters only read and write the public fields.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class WaterBean5 {

	/**
	 * A nested instance of this same type; it stays null until set, and the getter returns exactly
	 * what was stored.
	 */
	public WaterBean5 Data;
	public List<WaterBean5> PayMode;

	public String ProvinceId;
	public String CityId;
	public String PayProjectId;
	public String PayUnitId;
	
	public String PayModeId;
	public String PayModeName;
	
	
	public WaterBean5 getData() {
		return Data;
	}
	public void setData(WaterBean5 data) {
		Data = data;
	}
	public List<WaterBean5> getPayMode() {
		return PayMode;
	}
	public void setPayMode(List<WaterBean5> payMode) {
		PayMode = payMode;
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
	public String getPayModeId() {
		return PayModeId;
	}
	public void setPayModeId(String payModeId) {
		PayModeId = payModeId;
	}
	public String getPayModeName() {
		return PayModeName;
	}
	public void setPayModeName(String payModeName) {
		PayModeName = payModeName;
	}
	
}
