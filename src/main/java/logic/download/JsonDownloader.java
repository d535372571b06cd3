/*
 * Parses a downloaded body as a JSON object: decode gives the text, a null or empty body yields
 * null, and text that is not valid JSON becomes a ServiceException.
 */
package logic.download;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.brivitor.a9513.client.R;

import logic.error.ServiceException;

public final class JsonDownloader extends StringDownloader {

    public final JSONObject parseJson(String charsetName) throws ServiceException {
        JSONObject json = null;
        String jsonString = decode(charsetName);
        if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                throw new ServiceException(R.string.box_httpclient_json_error);// JSON解析错误
            }
        }
        return json;
    }
}
