/*
 * Message handler that steps HostCircleView through its rooms. Each message with what 0 shows the
 * room at currentIndex and advances it, wrapping to the first room once the index passes the end.
 */
package com.brivitor.framework.view;

import android.os.Handler;
import android.os.Message;

import logic.vo.RoomVo;

final class HostCircleHandler extends Handler{
	private HostCircleView circleView;

	private HostCircleHandler(HostCircleView circleView) {
		this.circleView = circleView;
	}
	
	HostCircleHandler(HostCircleView circleView, byte marker) {
		this(circleView);
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what)
		{
			default:
		          return;
			case 0:
				if (circleView.rooms!=null) {
					RoomVo roomVo = null;
					// With three rooms, successive messages show indices 0, 1, 2, then reset and
					// show 0 again.
					if (circleView.currentIndex < circleView.rooms.size()) {
						roomVo = circleView.rooms.get(circleView.currentIndex++);
						circleView.showRoom(roomVo.getRoomid(), roomVo.getImageurl(), false, 2500L);
					} else {
						circleView.currentIndex = 0;
						roomVo = circleView.rooms.get(circleView.currentIndex++);
						circleView.showRoom(roomVo.getRoomid(), roomVo.getImageurl(), false, 2500L);
					}
				}
				break;
		}
	}
}
