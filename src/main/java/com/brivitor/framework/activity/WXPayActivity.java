/*
 * WeChat recharge screen where the user picks or types an amount and a channel. startPay checks
 * login and a positive amount, then starts WXPayOrderThread, and sendPayRequest turns the returned
 * JSON into a PayReq for the WeChat SDK. onCreate clears WxShareHelper.registered; if it is true
 * again on resume, the screen reopens the video room it came from, if any, and refreshes the user
 * on a RunnableThread. Handler and listener classes read the package-private fields.
 */
package com.brivitor.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivitor.a9513.client.R;
import com.brivitor.a9513.client.wxapi.WxShareHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import logic.session.LoginManager;
import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.vo.User;

import org.json.JSONObject;

/**
 * 微信支付充值页面
 */
public class WXPayActivity extends CommTitleActivity {
	
	private Button payButton;
	EditText amountEdit;
	RadioGroup amountGroup;
	RadioGroup channelGroup;
	private TextView nicknameView;
	private TextView billView;
	
	/**
	 * Static, so open can set it before the activity exists and onResume can read it later. It
	 * keeps its value until the next call to open.
	 */
	static long roomId = 0;
	
	/**
	 * 0 means nothing is chosen, and startPay refuses any value that is not above 0.
	 */
	int selectedAmount = 0; //选择的金额
	int selectedChannel = 0;
	
	logic.session.LoginManager payValidator = null;
	Boolean paying = false;
	
	logic.vo.User currentUser = null;
	
	public static void open(Context context, long roomId)
	{
		Intent payDlg = new Intent();
		payDlg.setClass(context, WXPayActivity.class);
		
		WXPayActivity.roomId = roomId;
		context.startActivity(payDlg);
	}
	
	static void sendPayRequest(WXPayActivity activity, JSONObject object) {
		// A null object does nothing. A missing key among the seven throws, and the exception is
		// printed with no request sent.
		if (object != null) {
			try {
				PayReq req = new PayReq();
				req.appId = object.getString("appid");
				req.partnerId = object.getString("partnerid");
				req.prepayId = object.getString("prepayid");
				req.packageValue = object.getString("package");
				req.nonceStr = object.getString("noncestr");
				req.timeStamp = object.getString("timestamp");
				req.sign = object.getString("sign");
				
				// The API is created and registered with the appid taken from the order itself
				// before the request goes out.
				IWXAPI api = WXAPIFactory.createWXAPI(activity.activity, req.appId, false);
				api.registerApp(req.appId);
				api.sendReq(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	static void startPay(WXPayActivity activity) {
		// When ensureLoggedIn returns false, nothing further happens here.
		if (activity.payValidator.ensureLoggedIn()) {
			if (activity.selectedAmount > 0) {
				// Any earlier indicator is hidden before the paying one is shown.
				activity.hideProgress();
				activity.activity.showLoading("正在支付");
				new WXPayOrderThread(activity).start();
			} else {
				DisplayUtil.showDialog(activity, "提示", "请选择正确或输入正确的充值金额!");
			}
		}
	}
	
	final void loadUserInfo() {
		currentUser = LoginSession.getInstance().loadUser();
    	// Nickname and balance are shown only for a loaded user whose idx is positive.
    	if(currentUser != null && currentUser.idx > 0) {
    		nicknameView.setText(currentUser.nickname);
    		billView.setText(currentUser.ownerbill + "星币");
    	}
    	
		// Built without a handler, so only its synchronous ensureLoggedIn check is used here.
		payValidator = new LoginManager(this, null);
	}
	
	Handler payHandler = new WXPayResultHandler(this);
	
	Handler resultHandler = new WXPayUserHandler(this);
    
    @Override
    protected final void initViews() {}
    
    @Override
    protected final void initViews2() {
    	super.initViews2();
		
		payButton = (Button) findViewById(R.id.wxpay_amount_btn);
		amountEdit = (EditText) findViewById(R.id.wxpay_amount_edit);
		amountGroup = (RadioGroup) findViewById(R.id.wxpay_amount_group);
		channelGroup = (RadioGroup) findViewById(R.id.wxpay_channel_group);
		
		nicknameView = (TextView) findViewById(R.id.mycenter_layt_nickname);
		billView = (TextView) findViewById(R.id.mycenter_layt_bill);
    }
    
    @Override
	protected final void initListeners() {
    	super.initListeners();
    	amountEdit.setOnClickListener(new WXPayRadioClearClickListener(this));
    	amountGroup.setOnCheckedChangeListener(new WXPayRadioCheckListener(this));
		channelGroup.setOnCheckedChangeListener(new WXPayRadioCheckListener(this));
		payButton.setOnClickListener(new WXPayAmountClickListener(this));
	}
	
	final void hideProgress()
	{
		// Exceptions from hiding are printed and ignored so the caller can continue.
		try	{
			activity.hideLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.wxpay_dlg);
		super.onCreate(savedInstanceState);
		
		setTitle2("微信充值");
		
		WxShareHelper.registered = false;
		
		loadUserInfo();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("wxpay_PAGE");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("wxpay_PAGE");
		MobclickAgent.onResume(this);
		
		// finish runs only when there is a room to return to, but the user refresh starts either
		// way.
		if (WxShareHelper.registered) {
			if (WXPayActivity.roomId > 0) {
				VideoRoom.open(this, WXPayActivity.roomId);
				finish();
			}
			
			WXPayUserRunnable worker = new WXPayUserRunnable(this);
	        RunnableThread thread = new RunnableThread(worker);
			thread.start();
		}
	}

}
