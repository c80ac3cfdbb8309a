/*
 * Request object for order creation. It extends HttpRequest, sets the inherited funcName to
 * UserOrderCreate, and carries the token, carts, address id and coupons as strings with plain
 * accessors.
 */
package com.eltenex.ggz.bean;

import com.eltenex.ggz.utils.HttpRequest;

public class HttpCreateOrder extends HttpRequest {
	private String req_token;
	private String carts;
	private String addr_id;
	private String coupons;
	
	{
		// The instance initializer runs on every construction right after the superclass
		// constructor, so each object is named before any setter runs.
		this.funcName = "UserOrderCreate";
	}

	public String getCoupons() {
		return coupons;
	}

	public void setCoupons(String coupons) {
		this.coupons = coupons;
	}

	public String getReq_token() {
		return req_token;
	}

	public void setReq_token(String req_token) {
		this.req_token = req_token;
	}

	public String getCarts() {
		return carts;
	}

	public void setCarts(String carts) {
		this.carts = carts;
	}

	public String getAddr_id() {
		return addr_id;
	}

	public void setAddr_id(String addr_id) {
		this.addr_id = addr_id;
	}

	@Override
	public String toString() {
		return "HttpCreateOrder [req_token=" + req_token + ", carts=" + carts
				+ ", addr_id=" + addr_id + ", coupons=" + coupons + "]";
	}
	
	
	
	
}
