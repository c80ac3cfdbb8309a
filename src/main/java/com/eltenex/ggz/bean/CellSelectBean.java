/*
 * Holds a list of selectable items, each only an id and name.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class CellSelectBean {
	public List<GetCellSelect> data;
	public class GetCellSelect{
		public String id;
		public String name;
	}
}
