/*
 * Flattened row for a cart list. Each instance holds one good together with its shop's name, id
 * and checked state, its count limits, its cart id, and the coupon data shown for that row. It
 * implements Serializable, so it can be passed as a Serializable extra. Every field is a String,
 * int, double or boolean, so default serialization needs nothing more. No serialVersionUID is
 * declared, so the runtime derives one from the class shape, and adding or removing fields stops
 * rows written earlier from being read back.
 */
package com.eltenex.ggz.bean;

import java.io.Serializable;

public class Shoppings implements Serializable{
	/**
	 * The fields without a modifier are package-private, so other classes in this package can read
	 * them without the getters.
	 */
	String shopName;
	String shopID;
	boolean shopChecked;//仅仅用于界面显示，通过判断所有goodsChecked决定
	
	String goodName;
	String goodPrice;
	String goodLogo;
	String goodNumber;//表示商品的真正数量，即给用户显示的商品数量
	String specification;//商品规格ID
	String  goodID;
	/**
	 * The setters never compare current with max; any bound between the two must be kept by
	 * callers.
	 */
	int current;
	int max;
	String cartId;
	/**
	 * These numeric amounts are separate from the String coupon amounts below, and nothing in this
	 * class keeps the two sets in step.
	 */
	private double amount;
	private double limitAmount;
	private String couponsType;
	private boolean couponsHad;//点击键是否显示
	private boolean couponsSelected;//是否选中
	private String couponsID;//优惠券ID
	private String couponsAmount;//优惠券用额
	private String couponsLimitAmount;//优惠券免用额
	/**
	 * spe and specification are two separate fields with their own accessors; setting one leaves
	 * the other unchanged.
	 */
	private String spe;
	/**
	 * Per-good selection; the note on shopChecked says a shop's box is worked out from all of
	 * these.
	 */
	boolean goodsChecked;
	
	
	
	
	public String getSpe() {
		return spe;
	}
	public void setSpe(String spe) {
		this.spe = spe;
	}
	public String getCouponsType() {
		return couponsType;
	}
	public void setCouponsType(String couponsType) {
		this.couponsType = couponsType;
	}
	public double getLimitAmount() {
		return limitAmount;
	}
	public void setLimitAmount(double limitAmount) {
		this.limitAmount = limitAmount;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public boolean isCouponsSelected() {
		return couponsSelected;
	}
	public void setCouponsSelected(boolean couponsSelected) {
		this.couponsSelected = couponsSelected;
	}
	public boolean isCouponsHad() {
		return couponsHad;
	}
	public void setCouponsHad(boolean couponsHad) {
		this.couponsHad = couponsHad;
	}
	
	public String getCouponsID() {
		return couponsID;
	}
	public void setCouponsID(String couponsID) {
		this.couponsID = couponsID;
	}
	public String getCouponsAmount() {
		return couponsAmount;
	}
	public void setCouponsAmount(String couponsAmount) {
		this.couponsAmount = couponsAmount;
	}
	
	public String getCouponsLimitAmount() {
		return couponsLimitAmount;
	}
	public void setCouponsLimitAmount(String couponsLimitAmount) {
		this.couponsLimitAmount = couponsLimitAmount;
	}
	public String getCartId() {
		return cartId;
	}
	public void setCartId(String cartId) {
		this.cartId = cartId;
	}
	public int getCurrent() {
		return current;
	}
	public void setCurrent(int current) {
		this.current = current;
	}
	public int getMax() {
		return max;
	}
	public void setMax(int max) {
		this.max = max;
	}
	public String getGoodID() {
		return goodID;
	}
	public void setGoodID(String goodID) {
		this.goodID = goodID;
	}
	public String getSpecification() {
		return specification;
	}
	public void setSpecification(String specification) {
		this.specification = specification;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public boolean isShopChecked() {
		return shopChecked;
	}
	public void setShopChecked(boolean shopChecked) {
		this.shopChecked = shopChecked;
	}
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public String getGoodPrice() {
		return goodPrice;
	}
	
	public void setGoodPrice(String goodPrice) {
		this.goodPrice = goodPrice;
	}
	public String getGoodLogo() {
		return goodLogo;
	}
	public void setGoodLogo(String goodLogo) {
		this.goodLogo = goodLogo;
	}
	public String getGoodNumber() {
		return goodNumber;
	}
	public void setGoodNumber(String goodNumber) {
		this.goodNumber = goodNumber;
	}
	public boolean isGoodsChecked() {
		return goodsChecked;
	}
	public void setGoodsChecked(boolean goodsChecked) {
		this.goodsChecked = goodsChecked;
	}
	public String getShopID() {
		return shopID;
	}
	public void setShopID(String shopID) {
		this.shopID = shopID;
	}
	@Override
	public String toString() {
		// The output leaves out amount, limitAmount, couponsType, couponsSelected and spe, so a
		// logged row shows none of them.
		return "Shoppings [shopName=" + shopName + ", shopID=" + shopID
				+ ", shopChecked=" + shopChecked + ", goodName=" + goodName
				+ ", goodPrice=" + goodPrice + ", goodLogo=" + goodLogo
				+ ", goodNumber=" + goodNumber + ", specification="
				+ specification + ", goodID=" + goodID + ", current="
				+ current + ", max=" + max + ", cartId=" + cartId
				+ ", couponsHad=" + couponsHad + ", couponsID=" + couponsID
				+ ", couponsAmount=" + couponsAmount + ", couponsLimitAmount="
				+ couponsLimitAmount + ", goodsChecked=" + goodsChecked + "]";
	}

	
	
}
