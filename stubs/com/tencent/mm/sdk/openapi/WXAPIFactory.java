// Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes. The stand-in takes WeChat's place: it
// counts as installed, at the API level that has moments (timeline) sharing. A share request is held
// and answered with success the way WeChat answers: it starts the app's <package>.wxapi.WXEntryActivity,
// whose handleIntent call passes the response to its IWXAPIEventHandler. A payment request is held (the
// last request of any handle: lastRequest()) and never paid, so no answer comes.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {

    private static final int TIMELINE_SUPPORTED_API = 0x21020001;
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static volatile BaseReq lastReq;

    private WXAPIFactory() {
    }

    public static BaseReq lastRequest() {
        return lastReq;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return TIMELINE_SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            if (req instanceof SendMessageToWX.Req) {
                Intent answer = new Intent()
                    .setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
            }
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
            handler.onResp(resp);
            return true;
        }
    }
}
