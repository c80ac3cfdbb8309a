/*
 * Holds a province response: the outer object's Data is another WaterBean1 whose Province list
 * holds entries carrying ProvinceId and ProvinceName.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class WaterBean1 {
	/**
	 * Wrapper level of the same type; only its Province list is expected to be filled.
	 */
	public WaterBean1 Data;
	public List<WaterBean1> Province;
	public String ProvinceId;
	public String ProvinceName;
	
	
	public WaterBean1 getData() {
		return Data;
	}
	public List<WaterBean1> getProvince() {
		return Province;
	}
	public String getProvinceId() {
		return ProvinceId;
	}
	public void setProvinceId(String provinceId) {
		ProvinceId = provinceId;
	}
	public String getProvinceName() {
		return ProvinceName;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	
}
