/*
 * Base of the request types here: fetch checks that the device has an available network, runs the
 * subclass's download and turns I/O failures into ServiceException with a message resource.
 * download fills in statusCode and contentLength, and the subclass's result methods read them
 * later. requestHeaders holds the headers that the subclasses send.
 */
package logic.download;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brivitor.a9513.client.IMApp;
import com.brivitor.a9513.client.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import logic.error.ServiceException;
import org.apache.http.conn.HttpHostConnectException;

public abstract class NetworkRequest {

    protected int statusCode = 0;
    protected int contentLength = 0;

    protected Map<String, String> requestHeaders = Collections
            .synchronizedMap(new WeakHashMap<String, String>());

    // 抛出业务异常
    private static void throwError(int int_name) throws ServiceException {
        // Always throws, so callers never continue past a call to it.
        throw new ServiceException(int_name);
    }

    /**
     * 执行网络请求。
     */
    protected abstract void download(String url) throws IOException, ServiceException;

    /**
     * 添加请求属性.
     */
    public final void addHeader(String key, String value) {
        // Null keys or values and empty values are skipped; a repeated key replaces the earlier
        // value.
        if (key != null && value != null && value.length() > 0) {
            requestHeaders.put(key, value);
        }
    }

    /**
     * 执行一个网络任务，以阻塞模式执行直到结果返回。
     */
    public final void fetch(String url) throws ServiceException {
        // 检查网络
        ConnectivityManager connectivity = (ConnectivityManager) IMApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        // With no active network, connected stays false and the request fails with network_disable
        // before any connection is tried.
        if (connectivity.getActiveNetworkInfo() != null) {// 判断网络是否可用
            connected = connectivity.getActiveNetworkInfo().isAvailable();
        }
        if (!connected) {
            throwError(R.string.box_httpclient_network_disable);// 当前网络不可用
        }
        try {
            // A malformed URL is logged and reported as network_error, like other I/O failures.
            // A ServiceException from download passes through as is.
            download(url);
        } catch (MalformedURLException e) {
            // 错误格式的URL地址
            e.printStackTrace();
            throwError(R.string.box_httpclient_network_error);
        } catch (HttpHostConnectException e) {
            throwError(R.string.box_httpclient_network_unable);// 当前网络不稳定，服务器无法连接。
        } catch (UnknownHostException e) {
            throwError(R.string.box_httpclient_network_unable);// 当前网络不稳定，服务器无法连接。
        } catch (SocketTimeoutException e) {
            throwError(R.string.box_httpclient_network_error);// 服务器无响应
        } catch (IOException e) {
            throwError(R.string.box_httpclient_network_error);// 服务器无响应
        }
    }
}
