/*
 * Holds one stored order as plain fields with getters and setters; DatabaseHelper copies each
 * field to and from the column of the same name in its DJOrder table.
 */
package com.platform.main.sdk.bean;

/**
 * 单机订单，DBOrderDao 存入 DatabaseHelper 的一条记录
 */
public class OrderBean {

    /**
     * The key DatabaseHelper uses to update, delete and look up a row.
     */
    private String orderId;
    private String payType;
    private String productId;
    /**
     * Kept as text, like its TEXT column, so no number parsing happens here.
     */
    private String productPrice;
    // 已查询的次数
    private int count;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
