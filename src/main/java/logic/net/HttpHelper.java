package logic.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Fire-and-forget GETs on one shared client; the reply goes to the handler.
 */
public final class HttpHelper
{
	private static final AsyncHttpClient	client	= new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler)
	{
		client.get(url, params, handler);
	}
}
