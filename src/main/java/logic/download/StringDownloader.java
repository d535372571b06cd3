/*
 * Decodes the in-memory body to text, using UTF-8 when the charset is null or blank; a null body,
 * as after a 302, gives null.
 */
package logic.download;

import java.io.UnsupportedEncodingException;

import com.brivitor.a9513.client.R;

import logic.error.ServiceException;

public class StringDownloader extends MemoryDownloader {

    public final String decode(String charsetName) throws ServiceException {
        String json = null;
        byte[] data = getData();
        try {
            json = data != null ? new String(data, charsetName == null || charsetName.trim().length() <= 0 ? "UTF-8" : charsetName) : null;
        } catch (UnsupportedEncodingException e) {
            throw new ServiceException(R.string.box_httpclient_json_error);// 解码错误，异常返回
        }
        return json;
    }
}
