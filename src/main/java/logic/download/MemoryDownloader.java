/*
 * Collects an HTTP response body in memory. prepare creates the buffer only for 200 and leaves it
 * null for 302, so that body is dropped and getData returns null. Any other status throws before
 * the body is read.
 */
package logic.download;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;

import com.brivitor.a9513.client.R;

import logic.error.ServiceException;

/**
 * 内存下载者，将数据流下载到内存中。
 */
public class MemoryDownloader extends HttpDownloader {

    private ByteArrayOutputStream buffer = null;

    @Override
    protected final void prepare() throws ServiceException {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            // 流写入到内存
            buffer = new ByteArrayOutputStream();
        } else if (statusCode != HttpURLConnection.HTTP_MOVED_TEMP) {
            throw new ServiceException("HTTP ("+ statusCode +")错误！");
        }
    }

    @Override
    protected final void onChunk(byte[] data, int size) {
        if (buffer != null) {
            buffer.write(data, 0, size);
        }
    }

    /**
     * 下载完成后，收集数据返回.
     */
    public final byte[] getData() throws ServiceException {
        byte[] data = null;
        if (buffer != null && statusCode == HttpURLConnection.HTTP_OK) {
            // A buffer shorter than the announced length means a cut-off body; an unknown length
            // of -1 always passes this check.
            if (contentLength > buffer.size()) {
                throw new ServiceException(R.string.box_httpclient_network_error);// 服务器没有返回完整数据。
            } else {
                data = buffer.toByteArray();
            }
        }
        return data;
    }
}
