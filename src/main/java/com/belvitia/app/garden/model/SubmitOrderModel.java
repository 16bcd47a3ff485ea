/*
 * Holds the data for one row of an order-submission list. viewType says which of the seven TYPE_
 * kinds of row it is, and the remaining fields carry that row's address, goods, store, coupon,
 * price, count, delivery or remark data. The class only stores values. Nothing in it ties a field
 * to a row type or checks that the fields set match the viewType.
 */
package com.belvitia.app.garden.model;

public class SubmitOrderModel {

    /**
     * These seven values, 1 to 7, are meant for viewType. Neither the constructor nor setViewType
     * rejects other numbers.
     */
    public static final int TYPE_ADDRESS = 1;
    public static final int TYPE_GOODS = 2;
    public static final int TYPE_DISTRIBUTION = 3;
    public static final int TYPE_DISCOUNT = 4;
    public static final int TYPE_PRICE = 5;
    public static final int TYPE_CHOOSE_COUNT = 6;
    public static final int TYPE_REMARKS = 7;

    private int viewType;

    private AddressModel addressModel;

    private GoodsModel goodsModel;

    private StoreModel storeModel;

    private Coupons mCoupons;
    /**
     * Prices are kept as doubles exactly as given. The class does no rounding and no summing of
     * goods price and shipping.
     */
    private double goodsPrice;
    private double shippingCosts;
    private int buyCount;
    private int delivery;
    private String desc;

    /**
     * Only viewType is set here. The model fields stay null, the numbers stay 0 and desc stays
     * null until their setters run.
     */
    public SubmitOrderModel(int viewType) {
        this.viewType = viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setAddressModel(AddressModel addressModel) {
        this.addressModel = addressModel;
    }

    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }

    public void setGoodsModel(GoodsModel goodsModel) {
        this.goodsModel = goodsModel;
    }

    public void setStoreModel(StoreModel storeModel) {
        this.storeModel = storeModel;
    }

    public void setCoupons(Coupons coupons) {
        mCoupons = coupons;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getViewType() {
        return viewType;
    }

    public AddressModel getAddressModel() {
        return addressModel;
    }

    public int getDelivery() {
        return delivery;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public GoodsModel getGoodsModel() {
        return goodsModel;
    }

    public StoreModel getStoreModel() {
        return storeModel;
    }

    public Coupons getCoupons() {
        return mCoupons;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setShippingCosts(double shippingCosts) {
        this.shippingCosts = shippingCosts;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getShippingCosts() {
        return shippingCosts;
    }

    public String getDesc() {
        return desc;
    }
}
