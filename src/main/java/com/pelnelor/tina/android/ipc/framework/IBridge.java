package com.pelnelor.tina.android.ipc.framework;

/**
 * Implemented by a RemoteActivity: supplies its bridge to the remote service and says how to
 * reach that service.
 */
public interface IBridge<T extends BaseBridge> {
	T bindBridge(RemoteActivity<T> activity);

	boolean isServiceRemote();

	String remoteBootAction();
}
