/*
 * Shows a gift notice in its own overlay window added through WindowManager: the sender's avatar,
 * name and a description, the gift image, and an "X n" count beside them. showGift fills the texts
 * and fetches the avatar and the gift image through BitmapLoader, using the user-info service
 * first when the player has no faceUrl. It also adds to the running count. The first gift attaches
 * the window and slides the panel in; further gifts while it shows only pulse the count. release
 * drops the listeners registered on the room, BitmapLoader and HttpRequestQueue.
 */
package com.brivitor.framework.view.room;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.framework.R;
import com.brivitor.framework.widget.CircleImageView;

import logic.event.BaseEvent;
import logic.event.BitmapLoaderEvent;
import logic.event.EventListener;
import logic.event.HttpEvent;
import logic.net.BitmapLoader;
import logic.net.HttpRequestQueue;
import logic.net.HttpTask;
import logic.util.AppUtils;
import logic.util.DisplayUtil;
import logic.util.GiftManager;
import logic.util.Logger;
import logic.vo.room.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物显示
 * 
 */
@SuppressLint("NewApi")
public final class GiftView implements EventListener {
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private LinearLayout container;

	CircleImageView faceImage;
	private TextView nameText;
	private TextView descText;

	TextView countText;
	ImageView giftImage;

	public int giftId;
	public int playerIdx;
	/**
	 * True from show() until hide(). It keeps the container from being added to or removed from
	 * the window manager twice, and showGift uses it to choose between showing and pulsing.
	 */
	boolean showing;

	/**
	 * URLs of the pending avatar and gift images; exEvent matches incoming BITMAP_LOADED URLs
	 * against them.
	 */
	String faceKey = null;
	String giftKey = null;

	Context context;
	View rootView;

	private int giftCount = 0;

	Handler handler = new GiftViewHandler(this);

	/**
	 * runnable - 设置头像
	 */
	private Runnable faceRunnable = new HidePanelTask(this);

	/**
	 * runnable - 显示礼物
	 */
	private Runnable giftRunnable = new GiftRunnable(this);

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public GiftView(Context context) {
		super();
		this.context = context;

		this.rootView = LayoutInflater.from(this.context).inflate(
				R.layout.room_gift, null);

		this.faceImage = (CircleImageView) this.rootView
				.findViewById(R.id.view_face);
		this.giftImage = (ImageView) this.rootView
				.findViewById(R.id.view_gift);
		this.nameText = (TextView) this.rootView
				.findViewById(R.id.view_playername);
		this.descText = (TextView) this.rootView
				.findViewById(R.id.view_gift_desc);

		this.countText = new TextView(this.context);
		this.countText.setTextSize(20f);
		this.countText.setTextColor(Color.parseColor("#2290f7"));
		this.countText.setVisibility(View.GONE);
		this.giftImage.setVisibility(View.GONE);

		this.container = new LinearLayout(context);
		this.container.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// rootView has not been laid out yet, so getWidth() is 0 here and so is this margin.
		params.leftMargin = -this.rootView.getWidth();
		params.gravity = Gravity.BOTTOM;

		DisplayMetrics displayMetrics = AppUtils.getScreenMetrics(context);
		params.bottomMargin = DisplayUtil.dipToPx(10,
				displayMetrics.density);

		// Both children share params, so the count text also sits at the bottom with the same 10
		// dip margin.
		this.container.addView(rootView, params);
		this.container.addView(countText, params);

		RoomGlobals.room.addEventListener(BitmapLoaderEvent.BITMAP_LOADED, this);

		this.windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		this.layoutParams = new WindowManager.LayoutParams();

		this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		// The window starts a third of the way down the screen, for example y 640 on a screen 1920
		// px tall.
		this.layoutParams.y = RoomGlobals.getScreenHeight() / 3;
		// Not focusable and not touchable, so touches go to the room beneath;
		// FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges.
		this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		this.layoutParams.format = PixelFormat.TRANSLUCENT;
	}

	/**
	 * 加载用户头像
	 * 
	 * @param faceUrl
	 * @return
	 */
	private boolean loadFace(String faceUrl) {
		// faceKey is set first so that a later BITMAP_LOADED event for this URL can be matched.
		this.faceKey = faceUrl;
		android.graphics.Bitmap bmp = BitmapLoader.getInstance().loadBitmap(
				this.context, faceUrl, "/face/");
		// A bitmap returned now only shows that the image is ready: it is recycled at once and
		// faceRunnable is posted. Otherwise the view waits for BitmapLoader's event. The method
		// returns true only in the first case.
		if (bmp != null && RoomGlobals.room != null && RoomGlobals.room.roomView != null) {
			bmp.recycle();
			RoomGlobals.room.roomView.post(faceRunnable);
			return true;
		} else {
			BitmapLoader.getInstance().addEventListener(
					BitmapLoaderEvent.BITMAP_LOADED, this);
			return false;
		}
	}

	/**
	 * 礼物图标滑入
	 */
	static void slideInGiftImage(GiftView giftView) {
		giftView.giftImage.setVisibility(View.VISIBLE);
		// Slides from just off the left edge to the root view's width minus twice the count text's
		// width and minus the image's width, in 200 ms. For example, with root 400, count 40 and
		// image 50, it slides from -50 to 270.
		ObjectAnimator.ofFloat(giftView.giftImage, "translationX",
				new float[] { -giftView.giftImage.getWidth(),
						giftView.rootView.getWidth() - (giftView.countText.getWidth() << 1)
								- giftView.giftImage.getWidth() }).setDuration(200)
				.start();
	}

	/**
	 * 显示中则延时结束计数
	 */
	static void scheduleEndCount(GiftView giftView) {
		if (giftView.showing) {
			giftView.handler.sendEmptyMessageDelayed(5, 1000);
		}
	}

	/**
	 * 显示
	 */
	final void show() {
		rootView.setVisibility(View.VISIBLE);

		// The container is added to the window manager only once per showing period, since adding
		// a view that is already added fails.
		if (!showing) {
			windowManager.addView(container, layoutParams);
		}
		showing = true;

		ObjectAnimator.ofFloat(rootView, "translationX",
				new float[] { -rootView.getWidth(), 0f }).setDuration(200)
				.start();

	}

	/**
	 * 计数动画
	 */
	@SuppressLint("NewApi")
	final void pulseCount() {
		countText.setVisibility(View.VISIBLE);
		PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleX",
				new float[] { 1f, 2.5f });
		PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleY",
				new float[] { 1f, 2.5f });

		// Scales the count from 1 to 2.5 in 150 ms, then reverses once, so one pulse takes 300 ms.
		ObjectAnimator pulseAnim = ObjectAnimator.ofPropertyValuesHolder(
				countText, pvh1, pvh2).setDuration(150);
		pulseAnim.setRepeatCount(1);
		pulseAnim.setRepeatMode(ValueAnimator.REVERSE);
		pulseAnim.start();
		// Queues message 5 three seconds out; showGift removes any pending 5 first, so each
		// repeated gift restarts this delay.
		handler.sendEmptyMessageDelayed(5, 3000);
	}

	/**
	 * 隐藏
	 */
	final void hide() {
		this.rootView.setVisibility(View.GONE);
		this.countText.setVisibility(View.GONE);
		this.giftImage.setVisibility(View.GONE);

		if (showing) {
			Logger.debug("GiftManager", "  remove---------");
			windowManager.removeView(container);
		}

		showing = false;
		this.giftCount = 0;
	}

	/**
	 * 设置已加载的头像
	 */
	static void applyFaceBitmap(GiftView giftView) {
		Bitmap bmp = BitmapLoader.getInstance().loadBitmap(giftView.context,
				giftView.faceKey, "/face/");
		if (bmp != null) {
			giftView.faceImage.setImageBitmap(bmp);
		}
	}

	/**
	 * 设置已加载的礼物图片
	 */
	static void applyGiftBitmap(GiftView giftView) {
		Bitmap bmp = BitmapLoader.getInstance().loadBitmap(giftView.context,
				giftView.giftKey, "/gift/");
		if (bmp != null) {
			giftView.giftImage.setImageBitmap(bmp);
		}
	}

	/**
	 * 更新位置
	 */
	public final void updatePosition() {
		DisplayMetrics displayMetrics = AppUtils.getScreenMetrics(this.context);
		int dipToPx = DisplayUtil.dipToPx(65, displayMetrics.density);
		// Lifts the window 65 dip above its starting third-of-screen position. updateViewLayout
		// runs only while the window is attached; otherwise the new y takes effect at the next
		// show().
		layoutParams.y = (RoomGlobals.getScreenHeight() / 3) - dipToPx;

		if (showing) {
			this.windowManager.updateViewLayout(container, layoutParams);
		}
	}

	/**
	 * 显示礼物
	 * 
	 * @param giftId
	 * @param giftCount
	 * @param player
	 */
	public final void showGift(int giftId, int giftCount, Player player) {
		this.giftId = giftId;
		// The running total is read before the player branch. With a null player only the count
		// changes, and the texts and images stay as they were.
		int currentCount = this.giftCount;

		if (player != null) {
			this.nameText.setText(player.userNameUnescape);
			if (GiftManager.getGift(giftId) != null) {
				this.descText.setText("送一个" + GiftManager.getGift(giftId).name);
			} else {
				this.descText.setText("送一个礼物");
			}
			this.playerIdx = player.idx;
			if (player.faceUrl == null) {
				// With no faceUrl the avatar comes from the user-info service; the label
				// "getPlayerAvatar_<idx>" lets exEvent pick out this player's response.
				HttpRequestQueue.getInstance().addEventListener(
						HttpEvent.HTTP_RESPONSE, this);

				HttpTask request = new HttpTask();
				request.url = "http://api.liveshow.example/userinfo/get.ashx?i="
						+ player.idx;
				request.label = "getPlayerAvatar_" + player.idx;

				HttpRequestQueue.getInstance().enqueue(request);
			} else {
				loadFace(player.faceUrl);
			}

			// The gift image URL is built from the gift id, so id 12 gives .../50-50_png/12.png.
			// It is handled like the avatar: giftRunnable is posted now if the image loads,
			// otherwise the view waits for BITMAP_LOADED.
			this.giftKey = "http://sr.liveshow.example/live/images/giftjs/50-50_png/"
					+ giftId + ".png";
			android.graphics.Bitmap bmp = BitmapLoader.getInstance()
					.loadBitmap(context, giftKey, "/gift/");
			if (bmp != null && RoomGlobals.room != null && RoomGlobals.room.roomView != null) {
				bmp.recycle();
				RoomGlobals.room.roomView.post(this.giftRunnable);
			} else {
				BitmapLoader.getInstance().addEventListener(
						BitmapLoaderEvent.BITMAP_LOADED, this);
			}
		}
		// Counts add up while the panel is shown, so 3 followed by 2 gives "X 5".
		this.giftCount = currentCount + giftCount;
		countText.setText("X " + this.giftCount);

		// While showing, repeated gifts only pulse the count. Otherwise the panel is shown, the
		// gift slides in after 500ms (message 3) and message 4 is sent at once.
		if (showing) {
			handler.removeMessages(5);
			pulseCount();
		} else {
			show();
			handler.sendEmptyMessageDelayed(3, 500);
			handler.sendEmptyMessage(4);
		}

	}

	/**
	 * 释放资源
	 */
	public final void release() {
		// Drops queued handler messages, detaches the window if it is attached and unregisters
		// from all three event sources. RoomGlobals.room must still be set when this runs.
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(4);
		handler.removeMessages(5);

		if (showing) {
			hide();
		}

		BitmapLoader.getInstance().removeEventListener(
				BitmapLoaderEvent.BITMAP_LOADED, this);
		HttpRequestQueue.getInstance().removeEventListener(
				HttpEvent.HTTP_RESPONSE, this);

		RoomGlobals.room.removeEventListener(BitmapLoaderEvent.BITMAP_LOADED, this);
	}

	/**
	 * @return showing
	 */
	public final boolean isShowing() {
		return showing;
	}

	/**
	 * 处理事件
	 */
	@Override
	public final void exEvent(BaseEvent baseEvent) {
		if (RoomGlobals.room == null || RoomGlobals.room.room == null
				|| RoomGlobals.room.room.playerManager == null) {
			return;
		}

		if (baseEvent.eventType == HttpEvent.HTTP_RESPONSE) {
			HttpEvent event = (HttpEvent) baseEvent;
			// Responses with any other label, including another player's avatar request, are
			// ignored.
			if (event.response.label
					.equals("getPlayerAvatar_" + this.playerIdx)) {
				try {
					// The avatar URL is the "p" field of the JSON response. An empty value marks
					// the player as having no face and loads nothing.
					faceKey = new JSONObject(event.response.response)
							.getString("p");
					Player player = RoomGlobals.room.room.playerManager
							.getPlayer(this.playerIdx);
					if ("".equals(faceKey)) {
						faceKey = null;
						if (player != null) {
							player.hasFace = false;
						}
					} else {
						if (RoomGlobals.room != null && RoomGlobals.room.room != null
								&& RoomGlobals.room.room.playerManager != null
								&& player != null) {
							player.faceUrl = faceKey;
							loadFace(faceKey);
						}
					}
				} catch (JSONException e) {
					faceKey = null;
					e.printStackTrace();
				}
				// The HTTP listener is dropped once the matching response has been handled,
				// including after a JSON error.
				HttpRequestQueue.getInstance().removeEventListener(
						HttpEvent.HTTP_RESPONSE, this);
			}
		}

		if (baseEvent.eventType == BitmapLoaderEvent.BITMAP_LOADED) {
			BitmapLoaderEvent event = (BitmapLoaderEvent) baseEvent;
			// An event URL containing faceKey posts faceRunnable after 500 ms. The gift key is
			// checked only when the face key does not match.
			if (faceKey != null && event.url.indexOf(faceKey) >= 0) {
				RoomGlobals.room.roomView.postDelayed(faceRunnable, 500);
			} else if (this.giftKey != null && event.url.indexOf(this.giftKey) >= 0) {
				RoomGlobals.room.roomView.postDelayed(giftRunnable, 500);
			}
		}
	}

}
