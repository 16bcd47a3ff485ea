/*
 * A cart line that tracks selection, quantity, unit price and original price. The line total is
 * computed from unit price and quantity on each call rather than read from a stored value.
 */
package com.belvitia.app.garden.model;

public class CartModel {
	
	private boolean selected;	//是否被选中
	private int cartAmount;	//数量
	private int unitPrice;	//单价
	private int totalPrice;	//总价
	private int originalPrice;	//原价
	
	/**
	 * 购物车实体类
	 * @param selected	是否被选中
	 * @param cartAmount	数量
	 * @param unitPrice		单价
	 * @param ogPrice		原价
	 */
	public CartModel(boolean selected,int cartAmount, int unitPrice, int ogPrice) {
		super();
		this.selected = selected;
		this.cartAmount = cartAmount;
		this.unitPrice = unitPrice;
		originalPrice = ogPrice;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	
	public boolean isSelected(){
		return selected;
	}
	
	public void setCartAmount(int cartAmount){
		this.cartAmount = cartAmount;
	}
	
	public int getCartAmount(){
		return cartAmount;
	}
	
	/**
	 * 改变购物车中数量，isAdd为true时加1，否则减1
	 */
	public void upCartAmount(boolean isAdd){
		// Changes the count by exactly one in either direction with no range check. For example,
		// an amount of 2 with isAdd false becomes 1.
		if (isAdd) {
			cartAmount += 1;
		}else{
			cartAmount -= 1;
		}
	}
	
	public void setUnitPrice(int price){
		unitPrice = price;
	}
	
	public int getUnitPrice(){
		return unitPrice;
	}
	
	public int getTotalPrice(){
		// Computed on each call, so it reflects setCartAmount, upCartAmount and setUnitPrice at
		// once. For example, unit price 25 and quantity 3 give 75. Being int arithmetic, the
		// product wraps if it exceeds Integer.MAX_VALUE.
		return unitPrice * cartAmount;
	}
	
	public void setOriginalPrice(int price){
		originalPrice = price;
	}
	
	public int getOriginalPrice(){
		return originalPrice;
	}
}
