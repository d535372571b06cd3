/*
 * Runs an Alipay recharge screen that shows the logged-in user's nickname and balance. On submit
 * it checks that the user is logged in and the amount is positive, then shows a non-cancelable
 * progress dialog and starts PayStatusThread. Static helpers for the listener and worker classes
 * create an order, request signed payment data for it, poll its status, show a result dialog and
 * return to the video room. A static room id set by open is sent with the order and used when
 * going back.
 */
package com.brivitor.framework.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import logic.net.HttpHelper;
import logic.net.UserApi;
import logic.session.LoginManager;
import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.User;

/**
 * 支付宝充值
 */
public class Pay_AliPay_One extends CommTitleActivity {

	private Button payButton;
	private TextView nicknameText;
	TextView balanceText;
	private LoginManager presenter;
	EditText amountEdit;
	RadioGroup payTypeGroup;
	RadioGroup amountGroup;
	private ProgressDialog progressDialog = null;
	User user;

	/**
	 * The amount chosen for recharge. submitPayment refuses to create an order unless it is above
	 * zero.
	 */
	int amount = 0;
	int checkMode = 0;
	static long roomId;

	public static void open(Context context, long roomId) {
		Intent in = new Intent();
		in.setClass(context, Pay_AliPay_One.class);
		Pay_AliPay_One.roomId = roomId;
		context.startActivity(in);
	}

	static void showResultDialog(Pay_AliPay_One one, Activity activity,
			String title, String message) {
		new AlertDialog.Builder(activity).setIcon(R.drawable.pay_result_icon).setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.dialog_ok, new PayDialogCancelListener(one))
				.show();
	}

	static void startPayQuery(Pay_AliPay_One one) {
		new AliPayOrderThread(one).start();
	}

	/**
	 * Does nothing when no user is loaded. Otherwise it sends the order id and the user index, and
	 * AliPayResponseHandler handles the reply.
	 */
	static void requestSign(Pay_AliPay_One one, int orderId) {
		if (one.user != null) {
			RequestParams params = new RequestParams();
			params.put("orderid", "" + orderId);
			params.put("useridx", String.valueOf(one.user.idx));
			HttpHelper.get("http://api.liveshow.example/phone/alipaynew/alipayrsa.ashx",
					params, new AliPayResponseHandler(one));
		}
	}

	static void backToRoom(Pay_AliPay_One one) {
		VideoRoom.open(one, roomId);
		one.finish();
	}

	int orderNo = 0;

	/**
	 * Returns the integer reply, or 0 when the fetch throws or the reply is not an integer. For
	 * example, a reply of "1234" gives 1234 and "error" gives 0.
	 */
	final int createOrder() {
		int r = 0;
		// user must be non-null here. The query carries the user index, the amount, type 16, the
		// user's sign and the static room id.
		String path = "http://api.liveshow.example/phone/createorder.ashx?useridx="
				+ user.idx + "&amount=" + amount + "&type=16&sign=" + user.sign
				+ "&roomidx=" + roomId;
		try {
			String rs = UserApi.fetchText(path);
			r = Integer.parseInt(rs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * Appends the current time as d so each poll has a distinct query string. Any exception is
	 * swallowed and yields an empty string.
	 */
	final String queryOrder() {
		String path = "http://api.liveshow.example/phone/alipaynew/callback.ashx?useridx="
				+ user.idx
				+ "&order_no="
				+ orderNo
				+ "&buytype=0"
				+ "&sign="
				+ user.sign
				+ "&d="
				+ System.currentTimeMillis();
		String ret = "";
		try {
			ret = UserApi.fetchText(path);
		} catch (Exception e) {
		}
		return ret;
	}

	@Override
	protected final void initViews() {
	}

	@Override
	protected final void initViews2() {
		super.initViews2();
		payButton = (Button) findViewById(R.id.pay_chg_alipay_pay_btn);
		amountEdit = (EditText) findViewById(R.id.pay_chg_alipay_amount_edit);
		payTypeGroup = (RadioGroup) findViewById(R.id.pay_chg_alipay_pay_type_group);
		amountGroup = (RadioGroup) findViewById(R.id.pay_chg_alipay_amount_group);
		nicknameText = (TextView) findViewById(R.id.pay_chg_alipay_nickname_text);
		balanceText = (TextView) findViewById(R.id.pay_chg_alipay_balance_text);
	}

	@Override
	protected final void initListeners() {
		super.initListeners();
		amountEdit.setOnClickListener(new PayChannelClickListener(this));
		payTypeGroup.setOnCheckedChangeListener(new PayTypeCheckListener(this));
		amountGroup.setOnCheckedChangeListener(new PayTypeCheckListener(this));
		payButton.setOnClickListener(new RechargeClickListener(this));
	}

	@SuppressLint("HandlerLeak")
	private Handler loginHandler = new EmptyMessageHandler();

	final void submitPayment() {
		// ensureLoggedIn gates the whole flow; when it returns false nothing is shown here.
		if (presenter.ensureLoggedIn()) {
			if (amount > 0) {
				// Any earlier dialog is dismissed first, so progressDialog only ever holds one.
				dismissProgress();

				ProgressDialog pro = new ProgressDialog(this);
				pro.setTitle(null);
				pro.setMessage("正在生成订单");
				pro.setIndeterminate(false);
				// Not cancelable, so it stays on screen until dismissProgress is called.
				pro.setCancelable(false);
				pro.show();
				this.progressDialog = pro;

				PayStatusThread pay = new PayStatusThread(this);
				pay.start();

			} else {
				DisplayUtil.showDialog(this, "提示", "请选择正确或输入正确的充值金额!");
			}
		}
	}

	final void dismissProgress() {
		try {
			if (this.progressDialog != null) {
				// If dismiss throws, the exception is only printed and the field keeps its old
				// reference.
				this.progressDialog.dismiss();
				this.progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler callbackHandler = new PayResultHandler(this);
	Boolean checking = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTitle2("支付宝充值");
		setContentView(R.layout.pay_chg_alipay_one);
		super.onCreate(savedInstanceState);
		LoginSession.getInstance();
		// The user is read once here. The labels are filled only for a loaded user with a positive
		// index.
		user = LoginSession.loadUser();

		if (user != null && user.idx > 0) {
			nicknameText.setText(user.nickname);
			balanceText.setText(user.ownerbill + "星币");
		}

		// Created after super.onCreate. submitPayment uses it, so it relies on onCreate having
		// completed.
		presenter = new LoginManager(this, loginHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ALIPAY_PAGE");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ALIPAY_PAGE");
		MobclickAgent.onResume(this);
	}
}
