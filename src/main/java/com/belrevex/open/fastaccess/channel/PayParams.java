/*
 * Immutable purchase request; callbackInfo is what getCallBackInfo wraps with the uid. With amount
 * in fen, 600 means 6.00, which the tests expect as the SDK price 6.0.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 支付参数, amount 单位为分
 */
public class PayParams {
    private String itemName;
    private int amount;
    private String callbackInfo;

    public PayParams(String itemName, int amount, String callbackInfo) {
        this.itemName = itemName;
        this.amount = amount;
        this.callbackInfo = callbackInfo;
    }

    public String getItemName() {
        return itemName;
    }

    public int getAmount() {
        return amount;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }
}
