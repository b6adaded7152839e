// Host SDK stand-in: the result of a payment, with error code and message, as the host reads it.
package com.ly.child.pay;

public class PayResponse {
    public static final int RESULT_NONE = -1;
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final int RESULT_CANCEL = 2;

    public static final int ERROR_ORDERNUM_PARAM = 101;
    public static final int ERROR_ORDERNUM_TIMEOUT = 102;
    public static final int ERROR_ORDERNUM_NET = 103;

    private int mResult = RESULT_NONE;
    private int mErrorCode;
    private String mErrorMsg;
    private String mOrderNum;

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public void setResultSuccess() {
        mResult = RESULT_SUCCESS;
    }

    public void setResultFail() {
        mResult = RESULT_FAIL;
    }

    public void setResultCancel() {
        mResult = RESULT_CANCEL;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public void setOrderNum(String orderNum) {
        mOrderNum = orderNum;
    }

    public void setError_OrderNumFail_ParamError() {
        mErrorCode = ERROR_ORDERNUM_PARAM;
        mErrorMsg = "order number failed: parameter error";
    }

    public void setError_OrderNumTimeout() {
        mErrorCode = ERROR_ORDERNUM_TIMEOUT;
        mErrorMsg = "order number failed: network timeout";
    }

    public void setError_OrderNumNetError() {
        mErrorCode = ERROR_ORDERNUM_NET;
        mErrorMsg = "order number failed: network error";
    }

    @Override
    public String toString() {
        return "PayResponse{result=" + mResult + ", orderNum=" + mOrderNum + ", errorCode=" + mErrorCode
                + ", errorMsg=" + mErrorMsg + "}";
    }
}
