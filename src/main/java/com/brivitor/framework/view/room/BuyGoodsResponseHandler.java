/*
 * Handles the HTTP reply to a Room_Buy purchase. onStart shows the loading indicator and both
 * outcomes hide it, so owner.context must be a BaseActivity or the casts throw. A failure only
 * toasts the network-error text, while a success parses the body as BuyGoodsRes and reports the
 * result.
 */
package com.brivitor.framework.view.room;

import logic.util.StringUtil;
import com.brivitor.a9513.client.BaseActivity;
import com.brivitor.a9513.client.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.session.LoginSession;
import logic.util.DisplayUtil;
import logic.util.Logger;
import logic.vo.res.BuyGoodsRes;

import org.apache.http.Header;

final class BuyGoodsResponseHandler extends AsyncHttpResponseHandler
{

	private Room_Buy owner;

	BuyGoodsResponseHandler(Room_Buy room_Buy)
	{
		this.owner = room_Buy;
	}
	
	@Override
	public final void onFailure(int paramInt, Header[] paramArrayOfHeader,
			byte[] paramArrayOfByte, Throwable paramThrowable)
	{
		((BaseActivity) this.owner.context).hideLoading();
		DisplayUtil.showToast(this.owner.context,
				R.string.network_is_abnormal);
	}
	
	@Override
	public final void onStart()
	{
		((BaseActivity) this.owner.context).showLoadingDefault();
	}
	
	@Override
	public final void onSuccess(int paramInt, Header[] paramArrayOfHeader,
			byte[] paramArrayOfByte)
	{
		BuyGoodsRes localBuyGoodsRes;
		((BaseActivity) this.owner.context).hideLoading();
		// The body is decoded with the platform default charset, here and in both conversions
		// below.
		Logger.debug("res\t-\t" + new String(paramArrayOfByte));
		// An empty body shows nothing at all, not even the failure toast; the loading indicator
		// has already been hidden above.
		if (StringUtil.isNotEmpty(new String(paramArrayOfByte)))
		{
			localBuyGoodsRes = DisplayUtil.parseJson(
					new String(paramArrayOfByte), BuyGoodsRes.class);
			if (localBuyGoodsRes != null)
			{
				// On code 1 the returned balance is written into owner.user and saved before the
				// server message is shown. Other codes only show the message.
				if (1 == localBuyGoodsRes.getResponseCode())
				{
					long owncash = localBuyGoodsRes.getOwncash();
					this.owner.user.ownerbill = owncash;
					LoginSession.getInstance();
					LoginSession.saveUser(this.owner.user);
					DisplayUtil.showToast(this.owner.context,
							localBuyGoodsRes.getResponseContent());
				}
				else
				{
					DisplayUtil.showToast(this.owner.context,
							localBuyGoodsRes.getResponseContent());
				}
			}
			else
			{
				// Reached only when the body is non-empty but parseJson returned null.
				DisplayUtil.showToast(this.owner.context, "购买失败");
			}
		}
	}
}
