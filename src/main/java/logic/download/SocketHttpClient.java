/*
 * Performs an HTTP POST over a plain socket and keeps the reply in memory. download connects and
 * writes the request line and headers. It then calls load, so the subclass streams the body
 * through onChunk into the shared requestStream, and finally flushes and reads the status line,
 * headers and body from the same socket. statusCode and contentLength land in the inherited
 * fields, and decode later checks them and turns the stored body into text.
 */
package logic.download;

import android.annotation.SuppressLint;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.brivitor.a9513.client.R;

import logic.listener.ProgressCallback;
import logic.error.ServiceException;

/**
 * 基于Socket底层的HTTP协议通信器，只能参与POST请求的实现。
 */
@SuppressLint("DefaultLocale")
public abstract class SocketHttpClient extends ContentClient {

    /**
     * Counts body bytes sent through onChunk; it is the numerator of the upload percentage.
     */
    private int writtenBytes = 0;
    private ProgressCallback progressListener = null;
    private String lineSeparator = "\r\n";

    /**
     * readHeaders stores keys lowercased, so lookups must use lowercase names.
     */
    private Map<String, String> responseHeaders = Collections
            .synchronizedMap(new HashMap<String, String>());
    private ByteArrayOutputStream responseBody = new ByteArrayOutputStream();

    /**
     * download sets this before writeRequest and load; onChunk writes nothing while it is null.
     */
    private OutputStream requestStream = null;

    /**
     * Reads one byte at a time so nothing past the line end is consumed, leaving the body in the
     * stream for readBody; e.g. HTTP/1.1 200 OK followed by CR LF returns HTTP/1.1 200 OK. End of
     * stream throws EOFException, and a zero-byte read is retried.
     */
    private static String readLine(InputStream iStream) throws IOException {
        int bytes = 0;
        byte[] buffer = new byte[1024];

        for (;;) {
            // 行长度超出缓冲区
            if (bytes >= buffer.length) {
                // A line that reaches 1024 bytes without CR LF fails the request.
                throw new IOException("Response line too long");
            }
            // 读取一个字节
            int now = iStream.read(buffer, bytes, 1);
            // 读取正确
            if (now == 1) {
                bytes += now;
            } else if (now < 0) {
                throw new EOFException();
            } else {
                continue;
            }
            // 遇到换行符，\r\n就截取出来
            if (bytes >= 2 && buffer[bytes - 1] == (byte) '\n' && buffer[bytes - 2] == '\r') {
                // 去掉行尾的\r\n后,把结果转成字符串再返回。
                return new String(buffer, 0, bytes - 2, "utf-8");
            }
        }
    }

    /**
     * Builds the request line and headers as text; load writes the body after this. A URL with
     * path /a, query b=1 and port 8080 gives POST /a?b=1 HTTP/1.1 and a Host of host:8080, while a
     * URL with no port gives a Host without one.
     */
    private void writeRequest(URL url) throws IOException {
        StringBuffer headerBuffer = new StringBuffer();

        // 设置请求链接资源地址
        String query = url.getPath();
        query = (url.getQuery() != null ? query + "?" + url.getQuery() : query);
        headerBuffer.append("POST " + query + " HTTP/1.1" + lineSeparator);

        // 连接保持活动状态
        addHeader("Connection", "Keep-Alive");
        // 设置请求头部Host
        addHeader(
                "Host",
                url.getHost()
                        + (url.getPort() != -1 ? ":" + url.getPort() : ""));
        // 请求的 内容长度
        addHeader("Content-Length", getSize() + "");
        // 内容类型
        addHeader("Content-type", this.getMimeType());
        // User-Agent
        addHeader("User-Agent", buildUserAgent());
        // 添加Accept-Encoding
        addHeader("Accept-Encoding", "identity");

        // 设置请求属性
        for (Map.Entry<String, String> requestHeader : requestHeaders
                .entrySet()) {
            // 每个头部输出一行
            headerBuffer.append(String.format("%s: %s%s", requestHeader.getKey(),
                    requestHeader.getValue(), lineSeparator));
        }

        // 头部结束，追加空行
        headerBuffer.append(lineSeparator);

        // 将头部字符串输出流,写出到服务器请求流
        requestStream.write(headerBuffer.toString().getBytes());
    }

    /**
     * Parses the status line and the header lines up to the blank line, then copies Content-Length
     * into contentLength. HTTP/1.1 200 OK splits into three parts and sets statusCode to 200,
     * while a status line with fewer than three parts leaves statusCode unchanged.
     */
    private void readHeaders(InputStream responseStream) throws IOException {
        String statusLine = readLine(responseStream);

        // 解析状态码
        String[] status = statusLine.split(" ");
        if (status.length > 2) {
            statusCode = Integer.parseInt(status[1].trim());
        }

        for (;;) {
            String line = readLine(responseStream);
            // 如果行为空字符，说明响应Header结束了。
            if (line != null) {
                if (line.length() == 0)
                    break;
            } else {
                continue;
            }
            // 根据： 分割键值对.
            if (line != null) {
                // A line such as Content-Type: text/html gives the name content-type and the value
                // text/html after trimming; empty values are not stored.
                int index = line.indexOf(":");
                // 获取冒号前的部分.
                String name = line.substring(0, index);
                // 获取冒号后的部分.
                String value = line.substring(index + 1, line.length()).trim();
                // 判断有效性.
                if (value != null && value.length() > 0) {
                    // 注意去掉两端空格.
                    value = value.trim();
                    if (name != null && value != null && value.length() > 0) {
                        // 内容保存.
                        responseHeaders.put(name.toLowerCase(), value);
                    }
                }
            }
        }

        // 存储返回的数据长度
        String value = responseHeaders.get("Content-Length".toLowerCase());
        if (value != null && value.length() > 0) {
            // Without this header, contentLength keeps its earlier value, which readBody and
            // decode then use.
            contentLength = Integer.parseInt(value);
        }
    }

    /**
     * Only a 200 body is read. The loop stops at end of stream, or when a read brings the total
     * exactly to Content-Length, e.g. reads of 2048 then 952 stop at 3000.
     * Otherwise it waits on the kept-alive connection until the read timeout.
     */
    private void readBody(InputStream responseStream) throws IOException {
        // 检察状态是否成功
        if (statusCode == HttpURLConnection.HTTP_OK) {

            int recv = 0;
            int total = 0;
            byte[] bytes = new byte[2048];

            // On a fresh client with no Content-Length received, contentLength is 0, so a positive
            // total never matches and only end of stream or the read timeout ends the loop.
            while ((recv = responseStream.read(bytes)) > 0) {

                // 读取到的数据，直接写入
                if (responseBody != null) {
                    responseBody.write(bytes, 0, recv);
                }

                total += recv;

                // 长度未达到Content-Length时继续读取
                if (total != contentLength) {
                    continue;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 获取 User-Agent
     */
    private synchronized String buildUserAgent() {
        // Builds a browser-style agent string from the release, locale, model and build id.
        // Release 9, locale en_US, model M and id X give Mozilla/5.0 (Linux;  Android 9; en-us; M
        // Build/X), and the model is added only when the codename is REL.
        Locale locale = Locale.getDefault();

        StringBuffer buffer = new StringBuffer();

        String androidVersion = Build.VERSION.RELEASE;
        if (androidVersion.length() > 0) {
            buffer.append(androidVersion);
        } else {
            buffer.append("1.0");
        }
        buffer.append("; ");
        String language = locale.getLanguage();
        if (language != null) {
            buffer.append(language.toLowerCase());
            String country = locale.getCountry();
            if (country != null) {
                buffer.append("-");
                buffer.append(country.toLowerCase());
            }
        } else {
            buffer.append("en");
        }
        if ("REL".equals(Build.VERSION.CODENAME)) {
            String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }
        String useragent = "Mozilla/5.0 (Linux;  Android %s)";
        return String.format(useragent, buffer.toString());
    }

    @Override
    protected final void download(String url) throws IOException {
        InputStream iStream = null;
        Socket client = null;
        try {
            // 实例化连接
            URL _url = new URL(url);
            // 创建连接套接字
            InetSocketAddress servered = new InetSocketAddress(_url.getHost(),
                    _url.getPort() == -1 ? 80 : _url.getPort());
            // Without an explicit port, 80 is used. The connect waits up to 20 seconds and each
            // later read up to 10 seconds, which is the timeout readBody relies on when the body
            // has no clear end.
            client = new Socket();
            // 发出连接，绑定成功，执行下一步，读取响应
            client.connect(servered, 20 * 1000);
            client.setSoTimeout(10 * 1000);

            // 输出流
            client.setSendBufferSize(4 * 1024);
            // The order matters: headers are written first, then load streams the body through
            // onChunk, then flush; reading the reply starts only after the whole request is sent.
            this.requestStream = client.getOutputStream();
            // 写请求
            writeRequest(_url);
            // 流中添加数据
            load();
            // 系统强制发送。写请求结束
            this.requestStream.flush();

            // 读取响应流
            iStream = client.getInputStream();
            // 读响应头
            this.readHeaders(iStream);
            // 读响应体
            this.readBody(iStream);
        } finally {
            // The socket is closed before its input stream; close failures are only printed, so
            // they never replace an exception from the try block.
            try {
                if (client != null) {
                    client.close();
                    if (iStream != null) {
                        iStream.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置进度监视器
     */
    public final void setProgressListener(ProgressCallback progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * load calls this for each piece of the body. The percentage uses getSize as the total, e.g.
     * 1000 bytes of a 2000-byte OctetStreamSource body reports 50.0.
     */
    protected final void onChunk(byte[] data, int size) throws IOException {
        if (requestStream != null) {
            requestStream.write(data, 0, size);
            // 显示上传百分比
            writtenBytes += size;
            if (progressListener != null && getSize() > 0) {
                progressListener.onProgress(writtenBytes * 100F
                        / getSize());
            }
        }
    }

    /**
     * Gives the body text for 200 and null for 302, and throws for any other status, such as 0
     * left by an unparsed status line. A body shorter than Content-Length throws network_error,
     * and an unsupported charset name throws json_error.
     */
    @Override
    public final String decode(String charset) throws ServiceException {
        String data = null;
        // 检察状态是否成功
        if (statusCode == HttpURLConnection.HTTP_OK) {
            // 检验收到的长度是否正确
            if (contentLength > responseBody.size()) {
                throw new ServiceException(R.string.box_httpclient_network_error);// 服务器没有返回完整数据。
            } else {
                try {
                    data = responseBody.toString(charset);
                } catch (UnsupportedEncodingException e) {
                    // 字符编码失败
                    throw new ServiceException(R.string.box_httpclient_json_error);
                }
            }
        } else if (statusCode != HttpURLConnection.HTTP_MOVED_TEMP) {
            // 检查状态码出错
            throw new ServiceException("HTTP ("+ statusCode +")错误！");
        }
        return data;
    }
}
