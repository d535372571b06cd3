/*
 * Receives the result WeChat sends back after a share. onCreate hands the launching intent to the
 * SDK, which calls back onReq or onResp. onResp shows a long toast with a success or failure text
 * and then closes the screen.
 */
package com.brivitor.a9513.client.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{

	private IWXAPI api;
	private String message = "";

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) 
	{
		// 微信发送请求到第三方应用时,会回调到该方法
	}

	@Override
	public void onResp(BaseResp resp) 
	{
		// A user cancel closes the screen silently, with no toast. OK sets the success text, and
		// every other code, including unknown ones through default, sets the same failure text.
		switch (resp.errCode) 
		{
			case BaseResp.ErrCode.ERR_OK:
				message = "分享成功";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				finish();
				return;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				message = "分享失败";
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				message = "分享失败";
				break;
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				message = "分享失败";
				break;
			default:
				message = "分享失败";
				break;
		}
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		this.finish();
	}
}
