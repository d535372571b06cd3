/*
 * Works out the recharge amount and starts the payment: a typed amount wins, then the checked
 * button in payTypeGroup, then the one in amountGroup, else 0. The amount is stored on the
 * activity before submitPayment, and a recharge click event is then logged with MobclickAgent.
 */
package com.brivitor.framework.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class RechargeClickListener implements OnClickListener {

    private Pay_AliPay_One payActivity;

    public RechargeClickListener(Pay_AliPay_One pay_AliPay_One) {
        payActivity = pay_AliPay_One;
    }

    @Override
    public final void onClick(View v) {

        // 获取金额
        String _amountEditText = payActivity.amountEdit.getText().toString();
        if (null != _amountEditText && "" != _amountEditText && _amountEditText.length() > 0) {
            payActivity.amount = Integer.parseInt(payActivity.amountEdit.getText().toString());
        }
        else if (payActivity.payTypeGroup.getCheckedRadioButtonId() > 0) {
            String selectAmount = ((RadioButton) payActivity
                    .findViewById(payActivity.payTypeGroup.getCheckedRadioButtonId()))
                    .getText().toString();
            if (null != selectAmount && "" != selectAmount) {
                // Button labels carry a 元 suffix that is stripped before parsing, so a label 50元
                // becomes 50.
                payActivity.amount = Integer.parseInt(selectAmount.replace("元", "").trim());
            }
        } else if (payActivity.amountGroup.getCheckedRadioButtonId() > 0) {
            String selectAmount = ((RadioButton) payActivity
                    .findViewById(payActivity.amountGroup.getCheckedRadioButtonId()))
                    .getText().toString();
            if (null != selectAmount && "" != selectAmount) {
                payActivity.amount = Integer.parseInt(selectAmount.replace("元", "").trim());
            }
        } else {
            // Zero is passed on when nothing is typed or chosen; submitPayment decides what that
            // means.
            payActivity.amount = 0;
        }

        payActivity.submitPayment();

        // 友盟统计
        HashMap<String, String> map =new HashMap<String, String>();
        map.put("pay_type", "alipay");
        map.put("result", "click");
        // Logged after submitPayment returns, for every click whatever the amount.
        MobclickAgent.onEvent(payActivity.activity, "recharge", map);
    }

}
