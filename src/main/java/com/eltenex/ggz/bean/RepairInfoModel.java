/*
 * Holds one entry of a repair's details as public string fields. mobile and pictures have setters
 * but no getters, so readers use the fields directly.
 */
package com.eltenex.ggz.bean;

/**
 * 报修详情里的一行（进度或记录）
 */
public class RepairInfoModel {
	public String title;
	public String time;
	public String content;
	public String mobile;
	public String pictures;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}
}
