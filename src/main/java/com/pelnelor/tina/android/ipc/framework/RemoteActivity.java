/*
 * Gets a bridge from bindBridge in onCreate, optionally attaches an AService when the service is
 * remote, and starts binding with remoteBootAction, then forwards commands through it. On destroy,
 * a connected remote service is told via onNoAction with the bridge's target action before binding
 * stops.
 */
package com.pelnelor.tina.android.ipc.framework;

import android.os.Bundle;
import android.os.RemoteException;

import com.pelnelor.tina.android.service.AService;

import logic.util.Logger;

public abstract class RemoteActivity<T extends BaseBridge> extends BaseActivity implements IBridge<T> {

    protected T mBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBridge = bindBridge(this);
        if (mBridge != null) {
            if (isServiceRemote()) {
                (mAService = new AService()).attach(this);
            }
            if (isInCreateBind()) {
                mBridge.startBind(remoteBootAction());
            }
        } else {
            throw new NullPointerException();
        }
    }

    public abstract boolean isInCreateBind();

    public final void sendCMD(int cmd, Bundle b) {
        mBridge.sendCMD(cmd, b);
    }

    @Override
    protected void onDestroy() {
        RemoteService service = mBridge.getRemoteService();
        if (service != null) {
            Logger.setTag((String) null);
            try {
                service.onNoAction(mBridge.tarAction());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mBridge.stopBind();
        }
        super.onDestroy();
    }
}
