// Stand-in for Umeng push's internal HTTP request runner (obfuscated name bn): runs one request with the
// given client and context, adding the given headers (null for none), and hands the status and body, or
// the failure, to the response handler.
package com.umeng.message.proguard;

import android.content.Context;

import org.android.agoo.b.a.b_2;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class bn implements Runnable {

    private final AbstractHttpClient client;
    private final HttpContext httpContext;
    private final HttpUriRequest request;
    private final b_2 handler;

    public bn(Context context, AbstractHttpClient client, HttpContext httpContext, Header[] headers,
        HttpUriRequest request, b_2 handler) {
        this.client = client;
        this.httpContext = httpContext;
        this.request = request;
        this.handler = handler;
        if (headers != null) {
            request.setHeaders(headers);
        }
    }

    @Override
    public void run() {
        try {
            HttpResponse response = client.execute(request, httpContext);
            int status = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (status >= 300) {
                handler.sendFailure(new HttpResponseException(status, response.getStatusLine().getReasonPhrase()));
            } else {
                handler.sendSuccess(status, body);
            }
        } catch (Exception ex) {
            handler.sendFailure(ex);
        }
    }
}
