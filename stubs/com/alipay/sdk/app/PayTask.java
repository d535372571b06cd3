// Stand-in for the Alipay SDK's PayTask. There is no Alipay to pay with, so every order comes back unpaid,
// in Alipay's result format: resultStatus 6001 (payment cancelled) and an empty result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the signed order: answers at once, unpaid. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={payment cancelled};result={}";
    }
}
