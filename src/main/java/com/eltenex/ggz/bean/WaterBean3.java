/*
 * One self-referencing class lets a single type fill every level of a reply. An instance's Data
 * can hold another instance, whose PayProject list holds more, each giving ProvinceId, CityId,
 * PayProjectId and PayProjectName. Levels absent from the data stay null, and the getters and
 * setters only mirror the public fields.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class WaterBean3 {
	/**
	 * Its type is the enclosing class, so only the data decides how deep the nesting goes.
	 */
	public WaterBean3 Data;
	public List<WaterBean3> PayProject;
	public String ProvinceId;
	public String CityId;
	public String PayProjectId;
	public String PayProjectName;
	
	
	public WaterBean3 getData() {
		return Data;
	}
	public void setData(WaterBean3 data) {
		Data = data;
	}
	public List<WaterBean3> getPayProject() {
		return PayProject;
	}
	public void setPayProject(List<WaterBean3> payProject) {
		PayProject = payProject;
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
	public String getPayProjectName() {
		return PayProjectName;
	}
	public void setPayProjectName(String payProjectName) {
		PayProjectName = payProjectName;
	}
	
}
