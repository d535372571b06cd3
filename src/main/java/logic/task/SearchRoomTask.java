/*
 * Searches rooms by keyword on a background thread and posts the parsed result to a Handler.
 * doInBackground builds the search URL from the URL-encoded keyword and fetches its text with
 * UserApi.fetchText. onPostExecute runs on the UI thread and parses the text as a JSON array of
 * RoomInfo. It then sends message 4881 with the list, or with null when the text is empty or the
 * fetch failed.
 */
package logic.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import logic.net.UserApi;
import logic.util.Logger;
import logic.vo.RoomInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchRoomTask extends AsyncTask {

    /** 消息代号 */
    private int            messageWhat;
    private Handler        handler;
    private String         keyword;

    /**
     * 构造方法
     * 
     * @param handler
     *            消息处理
     * @param keyword
     *            搜索关键字
     */
    public SearchRoomTask(Handler handler, String keyword) {
        this.handler = handler;
        // Every search uses the fixed message code 4881.
        this.messageWhat = 4881;
        this.keyword = keyword;
    }

    /**
     * 创建获取数据的Url
     * 
     * @return string
     */
    private String buildSearchUrl() {
        String url = null;

        try {

            // The keyword is form-encoded, e.g. "a b" is sent as q=a+b; a null keyword throws
            // NullPointerException, which is caught not here but in fetchSearchResult.
            url = "http://api.live.example/phone/getsearch.ashx"
                    + "?q="
                    + URLEncoder.encode(keyword, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 从服务器获取信息
     * 
     * @return {@link String}
     */
    private String fetchSearchResult() {

        String resultString = null;
        try {
            // Any failure, a null keyword included, is caught and gives null, which onPostExecute
            // sends as a null result.
            resultString = UserApi.fetchText(buildSearchUrl());
        } catch (Exception e) {
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
        }
        return resultString;

    }

    @Override
    protected Object doInBackground(Object... params) {

        return fetchSearchResult();
    }

    @Override
    protected void onPostExecute(Object result) {

        String resultString = (String) result;
        super.onPostExecute(resultString);

        if (isCancelled()) {
            return;
        }
        try {
            if (TextUtils.isEmpty(resultString)) {
                handler.sendMessage(handler.obtainMessage(messageWhat, null));
            } else {
                // Text that is not a JSON array throws JSONException, which is only printed, so in
                // that case no message is sent at all.
                JSONArray jsonArray = new JSONArray(resultString);
                List<RoomInfo> roomList = new ArrayList<RoomInfo>();
                RoomInfo roomInfo;
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject gives null for an element that is not an object; RoomInfo
                        // then keeps its defaults, so the list still has one entry per element.
                        jsonObject = jsonArray.optJSONObject(i);
                        roomInfo = new RoomInfo(jsonObject);
                        roomList.add(roomInfo);
                    }
                }

                // An empty array sends an empty list, not null, so receivers can tell "no rooms"
                // apart from "no response".
                handler.sendMessage(handler.obtainMessage(messageWhat, roomList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
