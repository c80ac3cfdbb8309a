/*
 * Holds results, each with a list of stats carrying only an _id.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class Gongjiaobean {
	public List<Result> result;
	public class Result{
		public List<Stats> stats;
		
	}
	
	public class Stats{
		public String _id;
	}
}
