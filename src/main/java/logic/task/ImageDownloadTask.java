/*
 * Downloads a list of image URLs on a background thread into a file cache and posts one Handler
 * message per URL it handles. doInBackground calls downloadImages, which takes URLs from the front
 * of urls. Each non-empty URL is keyed to a cache file by the md5Hex of the URL. The download is
 * skipped when the cached file already decodes; otherwise downloadBytes fetches the bytes,
 * BitmapFactory decodes them and ImageCache saves the bitmap. The handler gets messageWhat with
 * the cache file name as obj whether or not the download worked, so the receiver has to check the
 * file itself.
 */
package logic.task;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logic.util.AppUtils;
import logic.util.ImageCache;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class ImageDownloadTask extends AsyncTask<Void, Void, Object> {

    /** 图片地址列表 */
    private List<String> urls;
    /**
     * Prefix for every cache path; the file name is appended with no separator, so the value must
     * already end with one.
     */
    private String       cacheDir;
    /** 消息代号 */
    private int          messageWhat;
    /**
     * Gets one message per handled URL; obtainMessage(...).sendToTarget() queues it on the
     * handler's own thread, so calling it from doInBackground is allowed.
     */
    private Handler      handler;

    /**
     * 构造方法
     * 
     * @param handler
     * @param list
     *            需要下载的图片地址
     * @param cacheDir
     *            缓存文件夹路径
     * @param messageWhat
     *            message消息代号，用于hander识别处理
     */
    public ImageDownloadTask(Handler handler, List<String> list,
            String cacheDir, int messageWhat) {

        // The list is kept by reference, not copied, and downloadImages removes entries from it,
        // so after a full run the caller's list is empty.
        this.handler = handler;
        this.urls = list;
        this.cacheDir = cacheDir;
        this.messageWhat = messageWhat;
    }

    /**
     * 构造方法，最后一个参数不使用
     * 
     * @param handler
     * @param list
     *            需要下载的图片地址
     * @param cacheDir
     *            缓存文件夹路径
     * @param messageWhat
     *            message消息代号，用于hander识别处理
     * @param unused
     *            未使用
     */
    public ImageDownloadTask(Handler handler, List<String> list,
            String cacheDir, int messageWhat, byte unused) {

        // The byte argument is ignored; this constructor sets the same four fields as the list
        // constructor above.
        this.handler = handler;
        this.urls = list;
        this.cacheDir = cacheDir;
        this.messageWhat = messageWhat;
    }

    /**
     * 构造方法
     * 
     * @param handler
     * @param url
     *            图片下载地址
     * @param cacheDir
     *            缓存文件夹路径
     * @param messageWhat
     *            message消息代号，用于hander识别处理
     */
    public ImageDownloadTask(Handler handler, String url, String cacheDir,
            int messageWhat) {

        this.handler = handler;

        // The single URL is wrapped in a new mutable list, because downloadImages consumes entries
        // with remove(0).
        this.urls = new ArrayList<String>();
        this.urls.add(url);
        this.cacheDir = cacheDir;
        this.messageWhat = messageWhat;
    }

    private Object downloadImages() {

        // A null or empty list does nothing and sends no message.
        if (null == urls || urls.size() <= 0) {
            return null;
        }

        try {

            // Declared outside the loop, so it can still hold the previous, already recycled
            // bitmap when downloadBytes returns null; the null != bytes test below keeps that
            // stale bitmap from being saved.
            Bitmap bitmap = null;

            String filename;
            String url;
            File file = null;
            while (urls.size() > 0) {
                // Takes from the head of the list, so when an exception ends the loop the URLs not
                // yet reached stay in the list and get no message.
                url = urls.remove(0);

                // Null or empty entries are skipped and get no message.
                if (null == url || url.length() <= 0) {
                    continue;
                }

                filename = AppUtils.md5Hex(url);

                // The path is cacheDir followed by the hex digest, e.g. cacheDir "/c/" and digest
                // "ab12" give "/c/ab12".
                file = new File(cacheDir + filename);
                // 缓存文件存在且能解码时只释放Bitmap，否则重新下载并缓存
                if (file.exists()
                        && (bitmap = ImageCache.loadBitmap(cacheDir + filename)) != null) {
                    // Decoding only confirms that the cached file is usable; the bitmap is freed
                    // at once and not kept.
                    bitmap.recycle();
                    bitmap = null;
                } else {
                    byte[] bytes = downloadBytes(url);

                    if (null != bytes) {
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                                bytes.length);
                    }

                    if (null != bytes && null != bitmap) {
                        ImageCache.saveBitmap(bitmap, cacheDir + filename);
                        // Only the saved file is handed on; the decoded bitmap is freed right
                        // after saving.
                        bitmap.recycle();

                    }
                }

                // Sent for every non-empty URL, failed downloads included, with the bare file name
                // rather than the full path as obj.
                handler.obtainMessage(messageWhat, filename).sendToTarget();
            }

        } catch (Exception e) {
        } 

        // The task result is always null; callers learn the outcome only from the handler
        // messages.
        return null;

    }

    /**
     * Copies the stream into memory in reads of up to 1024 bytes until read returns -1, then
     * closes both streams; the whole body is held in one array.
     */
    private static byte[] readAllBytes(InputStream instream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        int size = 0;
        while ((size = instream.read(temp)) != -1) {
            buffer.write(temp, 0, size);
        }

        buffer.close();
        instream.close();
        return buffer.toByteArray();
    }

    /** Use this function to retrieve the response body as a byte array. */
    @SuppressLint("NewApi")
    private static byte[] downloadBytes(String urlStr) {
        byte[] imageBytes = null;
        // A new client for each call; the outer finally closes it on every path, including the
        // early return for a non-200 status.
        AndroidHttpClient client = AndroidHttpClient.newInstance("Android");

        HttpParams params = client.getParams();
        // Connect timeout of 3000 ms and a socket buffer of 3000 bytes.
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSocketBufferSize(params, 3000);

        HttpGet getRequest = null;
        try {
            try {
                // 请求前去掉回车换行等字符
                if (urlStr != null && urlStr != "" && urlStr.length() > 0) {
                    // The \s* alternative matches any run of whitespace, so every whitespace
                    // character, spaces included, is removed: "a b\n" becomes "ab".
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(urlStr);
                    urlStr = m.replaceAll("");
                }
                // A string that is not a valid URI makes the HttpGet constructor throw an
                // unchecked exception, which is not caught here and ends the loop in
                // downloadImages.
                getRequest = new HttpGet(urlStr);
                HttpResponse getResponse = client.execute(getRequest);
                final int statusCode = getResponse.getStatusLine().getStatusCode();

                // Any status other than 200 gives null.
                if (statusCode != 200) {
                    return imageBytes;
                }

                HttpEntity getResponseEntity = getResponse.getEntity();

                if (getResponseEntity != null) {
                    InputStream istream = null;
                    try {
                        istream = getResponseEntity.getContent();
                        imageBytes = readAllBytes(istream);
                    } finally {
                        if (istream != null) {
                            istream.close();
                        }
                        // Runs even when readAllBytes throws, so the entity is released on both
                        // paths.
                        getResponseEntity.consumeContent();
                    }
                }
            } catch (ClientProtocolException e) {
                // On a protocol or I/O failure the request is aborted and imageBytes is returned
                // as it stands, which is null unless the body was already read before the failure.
                if (getRequest != null) {
                    getRequest.abort();
                }
                e.printStackTrace();
            } catch (IOException e) {
                if (getRequest != null) {
                    getRequest.abort();
                }
                e.printStackTrace();
            }
        } finally {
            // note:Close the client connections and release any system resources
            // held by immediately.
            client.close();
        }

        return imageBytes;
    }

    @Override
    protected Object doInBackground(Void... params) {

        // Runs on the worker thread; there is no onPostExecute, so all results go out through
        // handler messages.
        return downloadImages();
    }

}
