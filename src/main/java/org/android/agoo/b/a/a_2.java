/*
 * Runs HTTP GET requests in the background. The a method rewrites the URL with a(url, params),
 * then submits a bn built from the client, the context and the handler to a fixed pool. It then
 * files a weak reference to the returned Future under the calling context, so a context's requests
 * can be found again.
 */
package org.android.agoo.b.a;

import android.content.Context;

import com.umeng.message.proguard.bm;
import com.umeng.message.proguard.bn;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class a_2 extends bm {
	/**
	 * At most five requests run at once; further submissions wait in the pool's queue.
	 */
	private final ThreadPoolExecutor a = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(5);
	// Submitted requests, kept weakly per context
	private final Map<Context, List<WeakReference<Future<?>>>> b = new WeakHashMap();

	public final void a(Context context, String url, e params,
			b_2 handler) {
		url = a(url, params);
		HttpGet httpGet = new HttpGet(url);

		DefaultHttpClient httpClient = getHttpClient();
		HttpContext httpContext = getHttpContext();
		Future future = this.a.submit(new bn(context, httpClient,
				httpContext, null, httpGet, handler));

		// With a null context the request still runs but is not recorded.
		if (context != null) {
			List list = (List) this.b.get(context);
			if (list == null) {
				list = new LinkedList();
				this.b.put(context, list);
			}
			// Weak references let Futures that are no longer used elsewhere be collected while
			// still listed.
			list.add(new WeakReference(future));
		}
	}
}
