package com.pelnelor.tina.android.ipc.framework;

import android.os.RemoteException;

/**
 * The remote side a BaseBridge is bound to. A client that goes away tells it that no further
 * action comes from it.
 */
public interface RemoteService {
	void onNoAction(String action) throws RemoteException;
}
