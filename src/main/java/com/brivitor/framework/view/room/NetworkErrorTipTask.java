/*
 * Runnable that shows a fixed poor-network toast on App.instance's context.
 */
package com.brivitor.framework.view.room;

import logic.util.DisplayUtil;

final class NetworkErrorTipTask implements Runnable {
	@Override
	    public final void run() {
	        DisplayUtil.showToast(App.instance.context, "网络不佳，请稍后再试哦！");
	    }
}
