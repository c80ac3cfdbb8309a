/*
 * Request object for updating a cart entry. It carries the token, goods id, number, sid and spe,
 * and an initializer sets the inherited funcName to CartUpdate.
 */
package com.eltenex.ggz.bean;

import com.eltenex.ggz.utils.HttpRequest;

public class HttpUpdateShoppingCart extends HttpRequest{
	private String  req_token;
	private String  goods_id;
	private String  number;
	private String  sid;
	private String  spe;
	{
		this.funcName = "CartUpdate";
	}
	public String getSpe() {
		return spe;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this prefix.
	 */
	public void setSpe(String sPe) {
		spe = sPe;
	}

	public String getReq_token() {
		return req_token;
	}
	public void setReq_token(String req_token) {
		this.req_token = req_token;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	
	
	

}
