/*
 * Holds the data list from a service-log response, each entry with id, title, pictures and status.
 */
package com.eltenex.ggz.bean;

import java.util.List;

/**
 * 维修人员的服务日志（RepairsQuery 返回）
 */
public class ServiceLogBean {
	public List<GetServiceLog> data;

	public class GetServiceLog {
		public String id;
		public String title;
		public String pictures;
		public String status;

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
