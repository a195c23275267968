/*
 * Holds the channel's app credentials and its purchasable products, filled by JSON parsing in the
 * channel implementation. getPayByPayParams finds a product by building a probe Pay from the
 * payment's item name and amount and relying on Pay.equals, which compares name and amount text;
 * when entries are duplicated, the first one listed wins.
 */
package com.belrevex.open.fastaccess.channel.impl.guopan;

import android.text.TextUtils;

import com.belrevex.open.fastaccess.channel.PayParams;

import java.util.List;

/**
 *         1.渠道注册的appId
 * 
 *         2.商品信息
 */
public class GUOPANChannelInfo {
    private String appId;
    private String appKey;
    /**
     * Product catalogue; when it is null or empty, every lookup returns null.
     */
    private List<Pay> appstoreProducts;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public List<Pay> getAppstoreProducts() {
        return appstoreProducts;
    }

    public void setAppstoreProducts(List<Pay> appstoreProducts) {
        this.appstoreProducts = appstoreProducts;
    }

    public Pay getPayByPayParams(PayParams payParams) {
        Pay result = null;
        if (appstoreProducts == null || appstoreProducts.size() == 0)
            return result;
        // indexOf calls probe.equals(entry), so each entry's own name and amount are checked
        // against the probe. The amount becomes text through string concatenation, so an entry
        // matches only if its storeAmount equals that exact text.
        int index = appstoreProducts.indexOf(new Pay(payParams.getItemName(), payParams.getAmount() + ""));
        if (index != -1) {
            result = appstoreProducts.get(index);
        }
        return result;
    }

    public static class Pay {
        private String storeAmount; // 充值金额
        /**
         * storeId is sent as the item id, and storeDes as both item name and description, when a
         * payment request is built.
         */
        private String storeId;
        private String storeName;
        private String storeDes;

        public Pay() {

        }

        public Pay(String payName, String payAmount) {
            this.storeAmount = payAmount;
            this.storeName = payName;
        }

        public String getStoreAmount() {
            return storeAmount;
        }

        public void setStoreAmount(String storeAmount) {
            this.storeAmount = storeAmount;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreDes() {
            return storeDes;
        }

        public void setStoreDes(String storeDes) {
            this.storeDes = storeDes;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Pay) {
                Pay pay = (Pay) o;
                // Entries whose name or amount is empty never match by value. They fall through to
                // identity comparison, which a freshly built probe cannot satisfy.
                if (!TextUtils.isEmpty(pay.getStoreName()) && !TextUtils.isEmpty(pay.getStoreAmount())) {
                    if (pay.getStoreName().equals(this.getStoreName()) && pay.getStoreAmount().equals(this.getStoreAmount())) {
                        return true;
                    }
                }
            }
            return super.equals(o);
        }
    }

    /**
     * Passed with appId to SDK initialization.
     */
    public String getAppKey() {
        return appKey;
    }
}
