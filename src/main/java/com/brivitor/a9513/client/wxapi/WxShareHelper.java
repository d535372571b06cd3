/*
 * Shares a webpage link to WeChat, either to a single chat or to the timeline, and reports whether
 * WeChat is installed and new enough for timeline sharing. All entry points share one static API
 * object that is created and registered lazily on first use, so callers need no separate init
 * step.
 */
package com.brivitor.a9513.client.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

/** 微信分享工具类 */
public final class WxShareHelper 
{
	/** 微信API */
	private static IWXAPI api = null;
	public static boolean registered = false;

	public static boolean supportsTimeline(Context context)
	{
		if (api == null)
		{
			initApi(context);
		}
		// The API level reported by the installed WeChat is compared against a fixed minimum, and
		// any value at or above it counts as timeline-capable.
		int timelineVersion = api.getWXAppSupportAPI();
		if (timelineVersion >= 0x21020001)
		{
			return true;
		}
		return false;
	}

	public static boolean isWxInstalled(Context context)
	{
		if (api == null)
		{
			initApi(context);
		}
		// 测试是否已安装微信
		boolean flag = api.isWXAppInstalled();
		return flag;
	}

	/** 分享到微信
	 * @param moments
	 *            boolean 类型，true 表示分享到朋友圈，false 表示分享给微信好友
	 */
	public static void shareToWeChat(Context context, String text, Bitmap thumb, boolean moments) 
	{
		Calendar calendar = Calendar.getInstance();
		calendar.getTime();

		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = "http://wap.app.example/phone_down/";
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = "Live Show";
		msg.description = text;
		// thumb must be non-null, since compressThumb reads its width and height straight away.
		byte[] thumbData = compressThumb(thumb);
		msg.thumbData = thumbData;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction tag.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		if (moments)
		{
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			// For the timeline, the title is replaced by the share text, so the fixed title
			// appears only in chat shares.
			msg.title = text;
		} 
		else 
		{
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		if (api == null)
		{
			initApi(context);
		}
		api.sendReq(req);
	}

	/** 压缩缩略图 */
	private static byte[] compressThumb(Bitmap thumb) 
	{
		// Crops the square in the top-left corner whose side is the shorter edge and scales it
		// into an 80 by 80 RGB_565 bitmap. For a 200x120 thumb, the source rect is (0,0,120,120),
		// shrunk to 80x80. The result is encoded as JPEG at quality 100.
		Bitmap scaledBitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(scaledBitmap);
		int w, h;
		if (thumb.getHeight() > thumb.getWidth()) 
		{
			w = thumb.getWidth();
			h = thumb.getWidth();
		} 
		else 
		{
			w = thumb.getHeight();
			h = thumb.getHeight();
		}
		Rect srcRect = new Rect(0, 0, w, h);
		Rect dstRect = new Rect(0, 0, 80, 80);
		canvas.drawBitmap(thumb, srcRect, dstRect, null);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		// Recycling happens only after compress has written every byte into the stream, so the
		// returned array no longer depends on the bitmap.
		scaledBitmap.recycle();

		byte[] result = baos.toByteArray();
		try 
		{
			baos.close();
		} 
		catch (Exception e) 
		{
		}

		return result;
	}

	private static void initApi(Context context) 
	{
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

}
