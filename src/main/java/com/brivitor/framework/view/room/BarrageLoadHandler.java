/*
 * Handles a download-finished message by matching msg.what against loadId, first on the current
 * barrage and then on each queued one, and re-renders the first match through drawBarrage.
 */
package com.brivitor.framework.view.room;

import android.os.Handler;
import android.os.Message;

import logic.vo.room.PaodaoData;

/**
 * 
 * 负责图片加载的handler
 *
 */
final class BarrageLoadHandler extends Handler {
	/***
	 * view对象
	 */
	private BarrageView owner;
	
	BarrageLoadHandler(BarrageView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (owner.currentBarrage != null && owner.currentBarrage.loadId == msg.what) {
			owner.drawBarrage(owner.currentBarrage);
		} else {
			PaodaoData tmpBarrage;
			for (int i = 0; i < owner.queue.size(); i++) {
				tmpBarrage = owner.queue.get(i);
				if (tmpBarrage.loadId == msg.what) {
					owner.drawBarrage(tmpBarrage);				
					break;
				}
			}
		}
	}
}
