/*
 * Main-thread handler for the recharge flow of Pay_AliPay_One, where each message carries a String
 * in obj. Code 2 carries a created order number and, when it is positive, asks for a signature
 * through requestSign. Code 1 carries the payment SDK's result string, whose resultStatus picks a
 * dialog and an analytics event; only status 9000 starts the server payment query. Code 3 carries
 * that query's JSON, and result 1 updates the saved user's coin balance and the balance label. Any
 * exception that escapes a case dismisses progress and shows a generic error dialog.
 */
package com.brivitor.framework.activity;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.User;

import org.json.JSONObject;

final class PayResultHandler extends Handler {
	private Pay_AliPay_One activity;

	PayResultHandler(Pay_AliPay_One activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		String jsonText = null;
		try {
			// An obj that is not a String fails this cast and ends in the outer catch.
			jsonText = (String) msg.obj;
			switch (msg.what) {
			case 1:
				activity.dismissProgress();
				String resultStatus;
				String resultOrderNo = null;
				try {// status is read from between "resultStatus={" and "};memo="
					String resultStr = "resultStatus={";
					// Example: for resultStatus={9000};memo={} the index of resultStatus= plus the
					// 14-character length of resultStatus={ skips the brace, and the slice ends at
					// };memo=, giving 9000.
					int start = jsonText.indexOf("resultStatus=");
					int end = jsonText.indexOf("};memo=");
					resultStatus = jsonText.substring(start + resultStr.length(), end);
					if (resultStatus.equals("9000")) {
						String code = "out_trade_no=";
						int startOrderNo = jsonText.indexOf(code);
						String splitStr = "\"&subject=";
						int endOrderNo = jsonText.indexOf(splitStr);
						// The extra 1 skips the opening quote: in out_trade_no="123"&subject= the
						// slice starts after the 13-character key and the quote and stops before
						// "&subject=, giving 123.
						resultOrderNo = jsonText.substring(startOrderNo + code.length() + 1, endOrderNo);
						Pay_AliPay_One.startPayQuery(activity);

						// Each branch except 8000 logs a recharge event tagged with pay_type and a
						// result of success, fail or cancel.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pay_type", "alipay");
						map.put("result", "success");
						MobclickAgent.onEvent(activity.activity, "recharge", map);

					} else if (resultStatus.equals("8000")) {
						DisplayUtil.showDialog(activity, "提示", "正在处理中！");

					} else if (resultStatus.equals("4000")) {
						DisplayUtil.showDialog(activity, "提示", "订单支付失败！");

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pay_type", "alipay");
						map.put("result", "fail");
						MobclickAgent.onEvent(activity.activity, "recharge", map);

					} else if (resultStatus.equals("6001")) {
						DisplayUtil.showDialog(activity, "提示", "已经取消支付！");

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pay_type", "alipay");
						map.put("result", "cancel");
						MobclickAgent.onEvent(activity.activity, "recharge", map);

					} else if (resultStatus.equals("6002")) {
						DisplayUtil.showDialog(activity, "提示", "网络连接错误！");

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pay_type", "alipay");
						map.put("result", "fail");
						MobclickAgent.onEvent(activity.activity, "recharge", map);

					} else {
						DisplayUtil.showDialog(activity, "提示", "未知错误！");

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("pay_type", "alipay");
						map.put("result", "fail");
						MobclickAgent.onEvent(activity.activity, "recharge", map);
					}

				} catch (Exception e) {
					// Reached when the status markers cannot be found or sliced; the dialog then
					// shows the text between memo={ and };resultStatus=, and if that slice also
					// fails the outer catch reports an unknown error.
					String resultStr = "memo={";
					int start = jsonText.indexOf("memo=");
					String splitStr = "};resultStatus=";
					int end = jsonText.indexOf(splitStr);
					String memo = jsonText.substring(start + resultStr.length(), end);
					DisplayUtil.showDialog(activity, "提示", memo);
				}
				break;
			case 2:
				// parseInt throws on non-numeric text, which the outer catch turns into the
				// unknown-error dialog; zero or a negative number counts as a failed order.
				activity.orderNo = Integer.parseInt(jsonText);
				if (activity.orderNo > 0) {
					activity.dismissProgress();
					Pay_AliPay_One.requestSign(activity, activity.orderNo);
				} else {
					activity.dismissProgress();
					DisplayUtil.showDialog(activity, "提示", "生成订单失败！请检查网络是否正常");
				}
				break;
			case 3:
				try {
					JSONObject jsonObj = new JSONObject(jsonText);
					// A missing result, coin or msg key throws JSONException, which the catch
					// below reports as a recharge server error.
					int jieguo = jsonObj.getInt("result");
					if (jieguo == 1) {// 充值成功
						int ownerbill = jsonObj.getInt("coin");
						// The new coin total is saved to the session user before the label is
						// updated and the success dialog shows the order number.
						User user = LoginSession.getInstance().loadUser();
						user.ownerbill = ownerbill;
						LoginSession.getInstance().saveUser(user);
						activity.balanceText.setText(ownerbill + "星币");
						Pay_AliPay_One.showResultDialog(activity, activity, "提示", "支付成功。订单号为:" + activity.orderNo);
					} else {
						DisplayUtil.showDialog(activity, "提示", jsonObj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.dismissProgress();
					DisplayUtil.showDialog(activity, "提示", "充值服务器异常！请联系客服：400-0000000");
				}
				break;
			default:
				break;
			}
			// The base Handler.handleMessage does nothing, and this call is reached only when no
			// case has thrown.
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			activity.dismissProgress();
			DisplayUtil.showDialog(activity, "提示", "未知错误！");
		}
	}
}
