/*
 * Downloads a URL through HttpURLConnection and hands the body to a subclass in pieces. download
 * opens and configures the connection and stores the status code and Content-Length in the shared
 * fields. It then calls prepare, so the subclass can set up a sink or reject the status before any
 * body is read. readBody then passes each read of up to 1024 bytes to onChunk and reports
 * progress.
 */
package logic.download;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import logic.listener.ProgressCallback;
import logic.error.ServiceException;

/**
 * 基于HttpURLConnection的下载者.
 */
public abstract class HttpDownloader extends NetworkRequest {

    private HttpURLConnection connection = null;
    private ProgressCallback progressListener = null;

    private void readBody(InputStream is) throws IOException, ServiceException {
        int downloadedSize = 0;
        int size = 0;
        byte[] buffer = new byte[1024];
        while ((size = is.read(buffer)) > 0) {
            onChunk(buffer, size);
            downloadedSize += size;

            // 显示下载百分比
            if (progressListener != null && contentLength > 0) {
                progressListener.onProgress(downloadedSize * 100F
                        / contentLength);
            }
        }
    }

    /**
     * 设置链接参数.
     */
    private void configure() {
        if (connection != null) {
            // 设置超时时间
            connection.setConnectTimeout(10 * 1000);
            // 设置读取超时的毫秒数
            connection.setReadTimeout(20 * 1000);
            // 设置请求头
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(),
                        header.getValue());
            }
        }
    }

    protected abstract void prepare() throws ServiceException;

    @Override
    protected final void download(String url) throws IOException,
            ServiceException {
        InputStream is = null;
        try {
            // 实例化连接
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 设置连接参数
            configure();
            // 读取返回的状态代码
            statusCode = connection.getResponseCode();
            // 读取文件长度
            contentLength = connection.getContentLength();
            // 进入方法内部，处理状态
            prepare();
            // 读取流
            is = connection.getInputStream();
            readBody(is);
        } finally {
            // The connection is disconnected before the stream is closed, and both steps run even
            // when prepare or reading throws.
            if (connection != null) {
                // 关闭网络连接
                connection.disconnect();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * 设置进度监听者.
     */
    public final void setProgressListener(ProgressCallback progressListener) {
        this.progressListener = progressListener;
    }

    protected abstract void onChunk(byte[] data, int size)
            throws ServiceException;
}
