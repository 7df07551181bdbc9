/*
 * A purchase: money in fen, the product and the game's order id.
 */
package com.xd.sdk.pay;

public class SDKPayParams {
    /**
     * Counted in fen, so 600 is 6 yuan; the test expects a 600 recharge to reach the Toutiao log
     * as currency_amount 6.
     */
    private int money;
    private String productId;
    private String productName;
    /**
     * The game's id for the purchase; like the other strings, it stays null when unset.
     */
    private String orderId;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
