/*
 * Holds a product response: Data wraps a Card list whose entries carry ProductName.
 */
package com.eltenex.ggz.bean;

import java.util.List;

public class WaterBean6 {
	public WaterBean6 Data;
	public List<WaterBean6> Card;
	public String ProductName;
	
	
	public WaterBean6 getData() {
		return Data;
	}
	public List<WaterBean6> getCard() {
		return Card;
	}
	public String getProductName() {
		return ProductName;
	}
	
}
