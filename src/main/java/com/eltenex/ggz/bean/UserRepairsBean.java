/*
 * Holds the data list of a repair-list response. Each getUserRepairs entry carries its own fields,
 * a nested info list of the same type, and two RepairUser records. Both inner classes are
 * non-static, so each instance is tied to an enclosing UserRepairsBean.
 */
package com.eltenex.ggz.bean;

import java.util.List;

/**
 * 报修列表（UserRepairQuery / RepairsQuery 返回）
 */
public class UserRepairsBean {
	public List<getUserRepairs> data;

	public class getUserRepairs {
		public String id;
		public String title;
		public String status;
		public String create_timestr;
		public String update_timestr;
		public String pictures;
		public String content;
		public String next_time;
		/**
		 * Entries of the same type, so a repair can hold further repair-shaped records inside it.
		 */
		public List<getUserRepairs> info;
		/**
		 * user and re_user both use RepairUser and hold name, mobile and area.
		 */
		public RepairUser user;
		public RepairUser re_user;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getStatus() {
			return status;
		}

		public String getCreate_timestr() {
			return create_timestr;
		}

		public String getNext_time() {
			return next_time;
		}

		public RepairUser getUser() {
			return user;
		}

		public RepairUser getRe_user() {
			return re_user;
		}
	}

	/** 报修人 / 维修人员 */
	public class RepairUser {
		public String name;
		public String mobile;
		public String area;

		public String getName() {
			return name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getArea() {
			return area;
		}
	}
}
