/*
 * Plays the full-screen effect of a gift. show builds the picture URL from giftId and either plays
 * the loaded picture at once or waits for BitmapLoader's LOADED event. play adds this view to an
 * untouchable, unfocusable window and scales and fades it over 2 s; the end of the animation
 * removes the window. release drops the listener, animation, window and picture.
 */
package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import logic.event.BaseEvent;
import logic.event.BitmapLoaderEvent;
import logic.event.EventListener;
import logic.net.BitmapLoader;

/**
 * The full-screen effect of a special gift (RoomViewManager.showOverlay): show(giftId) puts the
 * gift's picture in a window over the room, grows and fades it, and takes it away again; release()
 * removes it and frees the picture. The picture is loaded on first use.
 */
public final class RoomOverlayView extends ImageView implements EventListener, Animation.AnimationListener {
	private final WindowManager windowManager;
	private Bitmap bitmap;
	private String url;
	/**
	 * True while this view is attached to the window manager, so play adds it and hide removes it
	 * only once.
	 */
	private boolean showing;

	public RoomOverlayView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public final void show(int giftId) {
		url = "http://sr.streaming.example/live/images/giftjs/50-50_png/" + giftId + ".png";
		Bitmap bmp = BitmapLoader.getInstance().loadBitmap(getContext(), url, "/gift/");
		// The picture is not loaded yet: listen, and play it when the loader reports this URL.
		if (bmp == null) {
			BitmapLoader.getInstance().addEventListener(BitmapLoaderEvent.LOADED, this);
			return;
		}
		play(bmp);
	}

	private void play(Bitmap bmp) {
		// The previous picture is freed first, so only one is held at a time.
		freeBitmap();
		bitmap = bmp;
		setImageBitmap(bmp);
		// A second show during an effect reuses the open window and restarts the animation.
		if (!showing) {
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			lp.gravity = Gravity.CENTER;
			windowManager.addView(this, lp);
			showing = true;
		}
		AnimationSet set = new AnimationSet(true);
		// Grows from 0.2 to 3 times its size around its centre while fading from opaque to clear,
		// both over 2000 ms.
		set.addAnimation(new ScaleAnimation(0.2f, 3f, 0.2f, 3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(2000);
		set.setAnimationListener(this);
		startAnimation(set);
	}

	@Override
	public void exEvent(BaseEvent event) {
		final BitmapLoaderEvent e = (BitmapLoaderEvent) event;
		// Only the most recently requested URL is kept, so a load for an earlier gift is ignored.
		if (e.url != null && e.url.equals(url)) {
			BitmapLoader.getInstance().removeEventListener(BitmapLoaderEvent.LOADED, this);
			// The event may come on the loader's thread, so the picture is read again and played
			// on the main looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Bitmap bmp = BitmapLoader.getInstance().loadBitmap(getContext(), e.url, "/gift/");
					if (bmp != null)
						play(bmp);
				}
			});
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The window goes away at the end of the effect, but the picture stays until the next play
		// or release.
		hide();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	private void hide() {
		if (showing) {
			windowManager.removeView(this);
			showing = false;
		}
	}

	private void freeBitmap() {
		setImageBitmap(null);
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
	}

	public final void release() {
		// The listener is removed first, so a load that finishes later cannot show the effect
		// again.
		BitmapLoader.getInstance().removeEventListener(BitmapLoaderEvent.LOADED, this);
		clearAnimation();
		hide();
		freeBitmap();
	}
}
