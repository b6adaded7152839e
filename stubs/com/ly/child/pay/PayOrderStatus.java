// Host SDK stand-in: an order and its status, as the host reads them.
package com.ly.child.pay;

public class PayOrderStatus {
    public String orderNum;
    public int status;

    @Override
    public String toString() {
        return orderNum + ":" + status;
    }
}
