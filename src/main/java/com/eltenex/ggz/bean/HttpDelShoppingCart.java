/*
 * Request object for deleting a cart entry. It carries the token and cart id, and its initializer
 * sets the inherited funcName to CartDelete on every construction.
 */
package com.eltenex.ggz.bean;

import com.eltenex.ggz.utils.HttpRequest;

public class HttpDelShoppingCart extends HttpRequest{
	private String req_token;
	private String  cart_id;

	{
		this.funcName = "CartDelete";
	}
	public String getReq_token() {
		return req_token;
	}

	public void setReq_token(String req_token) {
		this.req_token = req_token;
	}

	public String getCart_id() {
		return cart_id;
	}

	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}

	@Override
	public String toString() {
		return "HttpDelShoppingCart [req_token=" + req_token + ", cart_id="
				+ cart_id + "]";
	}
	
	
	
}
