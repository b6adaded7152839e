// Host SDK stand-in: a pay request, filled by the host.
package com.ly.child.pay;

public class PayRequest {
    private String mOrderNum;
    private String mProductId;
    private String mProductName;
    private String mProductDesc;
    private int mPrice;
    private int mCount = 1;
    private String mUserCallbackUrl;
    private String mUserData;

    public PayRequest(String productId, String productName, int price) {
        mProductId = productId;
        mProductName = productName;
        mPrice = price;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public PayRequest setOrderNum(String orderNum) {
        mOrderNum = orderNum;
        return this;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductDesc() {
        return mProductDesc;
    }

    public PayRequest setProductDesc(String productDesc) {
        mProductDesc = productDesc;
        return this;
    }

    public int getPrice() {
        return mPrice;
    }

    public int getCount() {
        return mCount;
    }

    public PayRequest setCount(int count) {
        mCount = count;
        return this;
    }

    public String getUserCallbackUrl() {
        return mUserCallbackUrl;
    }

    public PayRequest setUserCallbackUrl(String userCallbackUrl) {
        mUserCallbackUrl = userCallbackUrl;
        return this;
    }

    public String getUserData() {
        return mUserData;
    }

    public PayRequest setUserData(String userData) {
        mUserData = userData;
        return this;
    }

    @Override
    public String toString() {
        return "PayRequest{productId=" + mProductId + ", orderNum=" + mOrderNum + ", price=" + mPrice + "}";
    }
}
