package com.brivitor.framework.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brivitor.framework.floating.LoadingHelper;
import com.brivitor.framework.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import logic.vo.RoomVo;

/**
 * Floating round host picture. Its tag is the Long id of the room it shows, which RoomClickListener opens.
 * It either shows one room (rotating while that room plays in the background) or cycles through a room list.
 */
public final class HostCircleView extends CircleImageView {

	List<RoomVo> rooms;
	int currentIndex;
	private final Handler handler = new HostCircleHandler(this, (byte) 0);

	public HostCircleView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int side = (int) (60 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(side, side);
	}

	/**
	 * imageUrl is the room's picture. With isCircle the picture rotates and the list stops cycling; otherwise
	 * the next room of the list follows after interval ms.
	 */
	public void showRoom(long roomId, String imageUrl, boolean isCircle, long interval) {
		setTag(Long.valueOf(roomId));
		if (!TextUtils.isEmpty(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, this);
		}
		handler.removeMessages(0);
		if (isCircle) {
			LoadingHelper.getInstance(getContext()).startRotation(this);
		} else {
			clearAnimation();
			if (rooms != null && !rooms.isEmpty()) {
				handler.sendEmptyMessageDelayed(0, interval);
			}
		}
	}

	public void showRoomList(List<RoomVo> list) {
		rooms = list;
		currentIndex = 0;
		handler.removeMessages(0);
		if (rooms != null && !rooms.isEmpty()) {
			handler.sendEmptyMessage(0);
		}
	}
}
