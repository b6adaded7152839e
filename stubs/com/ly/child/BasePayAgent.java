// Host SDK stand-in: the base of a pay plug-in; its callbacks report to the host.
package com.ly.child;

import android.app.Activity;
import android.content.Intent;

import com.ly.child.pay.PayOrderStatus;
import com.ly.child.pay.PayRequest;
import com.ly.child.pay.PayResponse;

import java.util.List;

public abstract class BasePayAgent {
    public abstract void init(Activity activity);

    public abstract void pay(Activity activity, PayRequest payRequest);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract boolean payOrderNum(Activity activity, PayRequest payRequest);

    public abstract boolean checkWaitHandleOrder(Activity activity);

    public abstract int getPayAttribute();

    public abstract String getPayType();

    protected void onInitSuccess() {
        PluginUtil.report(this, "onInitSuccess");
    }

    protected void onPayFinish(PayRequest request, PayResponse response) {
        PluginUtil.report(this, "onPayFinish", request, response);
    }

    protected void onCheckWaitHandleOrderFinish(List<PayOrderStatus> orders) {
        PluginUtil.report(this, "onCheckWaitHandleOrderFinish", orders);
    }
}
