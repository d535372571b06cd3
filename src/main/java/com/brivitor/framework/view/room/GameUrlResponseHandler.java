package com.brivitor.framework.view.room;

import android.content.Intent;
import android.net.Uri;

import logic.util.StringUtil;
import com.brivitor.a9513.client.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import logic.util.DisplayUtil;
import logic.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

final class GameUrlResponseHandler extends AsyncHttpResponseHandler {
    private RoomMessageLayout view;

    GameUrlResponseHandler(RoomMessageLayout layout) {
        this.view = layout;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers,
                                byte[] responseBody, Throwable error) {
        view.room.activity.hideLoading();
        DisplayUtil.showToast(view.room.activity,
                R.string.game_url_failed);
    }

    @Override
    public final void onStart() {
        view.room.activity.showLoadingDefault();
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers,
                                byte[] responseBody) {
        view.room.activity.hideLoading();

        Logger.debug("res\t-\t" + new String(responseBody));
        if (StringUtil.isNotEmpty(new String(responseBody))) {
            try {
                JSONObject jo = new JSONObject(new String(responseBody));
                if (!jo.isNull("responseCode")) {
                    int code = jo.getInt("responseCode");

                    if (code == 1) {
                        String url = jo.getString("responseContent");
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        view.room.activity
                                .startActivity(intent);
                    } else {
                        String msg = jo.getString("responseContent");
                        if (StringUtil.isEmpty(msg))
                            DisplayUtil.showToast(
                                    view.room.activity,
                                    R.string.game_url_failed);
                        else
                            DisplayUtil.showToast(
                                    view.room.activity, msg);

                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                DisplayUtil.showToast(view.room.activity,
                        R.string.game_url_failed);
            }

        }
    }
}
