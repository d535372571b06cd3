/*
 * Singleton that places three views (an info view, a room circle and a toggle icon) as
 * not-focusable overlays at the bottom centre of the window and switches between the circle and
 * the icon. The circle opens a room on click, and the icon forwards its clicks to the circle. show
 * must run before updateRoom, because updateRoom reuses the layout params that show creates; hide
 * removes the same three views. The animating flag is set by updateRoom or startRotation and
 * cleared by stopRotation, and it blocks room list updates.
 */
package com.brivitor.framework.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.brivitor.a9513.client.R;
import com.brivitor.framework.view.HostCircleView;
import com.brivitor.framework.view.QuarterWidthIconView;

import java.util.List;

import logic.vo.RoomVo;

public final class LoadingHelper {

	private static LoadingHelper instance;

	private boolean animating = false;

	private WindowManager.LayoutParams layoutParams;

	private Animation rotation;

	private WindowManager windowManager;

	Context context = null;

	HostCircleView circleView;

	private QuarterWidthIconView infoView;

	private ImageView toggleButton;

	/**
	 * The instance is created once, so the context from the first call is kept for every later
	 * call.
	 */
	public static LoadingHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LoadingHelper(context);
		}
		return instance;
	}

	private LoadingHelper(Context context) {
		this.context = context;
		// The rotation is linear, keeps its last frame, takes 10000 ms per turn and repeats
		// without end (-1).
		rotation = AnimationUtils.loadAnimation(this.context, R.anim.tuner_anim);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setFillAfter(true);
		rotation.setDuration(10000);
		rotation.setRepeatCount(-1);
		windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		circleView = new HostCircleView(this.context);
		circleView.setOnClickListener(new RoomClickListener(this));
		infoView = new QuarterWidthIconView(this.context);
		toggleButton = new ImageView(this.context);
		toggleButton.setImageResource(R.drawable.location_lock_on);
		toggleButton.setOnClickListener(new CircleClickListener(this));
	}

	public void show() {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		windowManager.addView(infoView, layoutParams);
		windowManager.addView(circleView, layoutParams);
		windowManager.addView(toggleButton, layoutParams);
	}

	/**
	 * A circle room shows the circle and hides the toggle icon; any other room shows the icon. The
	 * method returns early if either view is null.
	 */
	public void updateRoom(long roomID, String roomName, boolean isCircle, long interval) {
		if (circleView == null || toggleButton == null)
			return;
		animating = isCircle;
		if (animating) {
			windowManager.updateViewLayout(circleView, layoutParams);
			toggleButton.setVisibility(View.GONE);
		} else {
			toggleButton.setVisibility(View.VISIBLE);
		}
		circleView.showRoom(roomID, roomName, isCircle, interval);
	}

	/**
	 * Restarts the rotation from the beginning on the given view and marks it as animating, which
	 * stops room list updates.
	 */
	public void startRotation(View v) {
		if (rotation != null) {
			rotation.reset();
			v.startAnimation(rotation);
			animating = true;
		}

	}

	public void updateRoomList(List<RoomVo> list) {
		if (!animating)
			circleView.showRoomList(list);
	}

	/**
	 * Stops the circle rotation before removing the three views that show added.
	 */
	public void hide() {
		stopRotation(this.circleView);
		windowManager.removeView(infoView);
		windowManager.removeView(circleView);
		windowManager.removeView(toggleButton);
	}

	public void stopRotation(View v) {
		animating = false;
		v.clearAnimation();
	}
}
