/*
 * Shows a clickable gift counter as its own window through the WindowManager. onFinishInflate must
 * run before show, because it binds the image and count views and builds the window manager and
 * layout parameters that show uses. show attaches the view, schedules a timed message, and then
 * either waits for the gift bitmap via the loader's LOADED event or posts hideTask at once. Clicks
 * restart that timer and send the gift on a new thread, and reset detaches everything.
 */
package com.brivitor.framework.view.room;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitor.a9513.R;

import logic.event.BaseEvent;
import logic.event.BitmapLoaderEvent;
import logic.event.EventListener;
import logic.net.BitmapLoader;
import logic.util.Logger;
import logic.vo.room.GiftPackVo;

public class Gift_conti_btn extends LinearLayout implements View.OnClickListener, EventListener {

    Context context;
    Handler handler;
    ImageView giftImage;
    /**
     * True only while this view is attached to the window manager. show, hide, fadeOut, reset and
     * onClick all consult or update it.
     */
    boolean showing;
    /**
     * Image URL of the gift shown last; exEvent compares each loaded URL against it so that other
     * bitmaps are ignored.
     */
    String giftUrl;
    private WindowManager.LayoutParams layoutParams;
    private int count;
    private TextView countText;
    private WindowManager windowManager;
    private Runnable hideTask;

    public Gift_conti_btn(Context context) {
        super(context);
        this.giftUrl = null;
        this.count = 0;
        this.handler = new GiftHandler(this);
        this.hideTask = new ShowGiftRunnable(this);
        this.context = context;
    }

    public Gift_conti_btn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.giftUrl = null;
        this.count = 0;
        this.handler = new GiftHandler(this);
        this.hideTask = new ShowGiftRunnable(this);
        this.context = context;
    }

    // Fades the button out and asks the handler to remove it afterwards
    static void fadeOut(Gift_conti_btn button) {
        if (button.showing) {
            ObjectAnimator.ofFloat(button, "alpha", new float[]{1.0F, 0.0F}).setDuration(500L).start();
            button.handler.sendEmptyMessageDelayed(3, 500L);
        }
    }

    final void hide() {
        this.windowManager.removeView(this);
        this.showing = false;
        this.count = 0;
    }

    static void showGiftImage(Gift_conti_btn button) {
        Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(button.context, button.giftUrl, "/gift/");
        if (bitmap != null) {
            button.giftImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Reverses show: it unsubscribes from bitmap events, cancels pending messages 2 and 3, removes
     * the children and detaches the window. Afterwards, show and onClick need countText again,
     * which only onFinishInflate assigns.
     */
    public final void reset() {
        BitmapLoader.getInstance().removeEventListener(BitmapLoaderEvent.LOADED, this);
        this.handler.removeMessages(2);
        this.handler.removeMessages(3);
        removeAllViews();
        if (this.showing) {
            hide();
        }
        this.giftImage = null;
        this.countText = null;
    }

    public final synchronized void show(GiftPackVo gift, int x, int y) {
        if (gift != null) {
            this.layoutParams.x = x;
            // The window is placed at the given coordinates, raised by 200, the same figure as the
            // window height set in onFinishInflate; for example, a call with (120, 900) sets x 120
            // and y 700.
            this.layoutParams.y = y - 200;

            // The view is detached before it is re-added, because adding a view that is already
            // attached to the window manager throws.
            if (this.showing) {
                this.windowManager.removeView(this);
                this.showing = false;
            }

            this.count = gift.num;
            this.countText.setText(" X " + this.count);
            setTag(gift);

            this.giftUrl = "http://sr.streaming.example/live/images/giftjs/50-50_png/" + gift.giftId + ".png";
            Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(this.context, this.giftUrl, "/gift/");

            // If the bitmap is not ready, or there is no current display handler to post to, the
            // view subscribes to LOADED, and exEvent posts the runnable once the matching URL
            // arrives.
            if (bitmap == null || AppDisplay.current == null || AppDisplay.current.handler == null) {
                BitmapLoader.getInstance().addEventListener(BitmapLoaderEvent.LOADED, this);
            } else {
                bitmap.recycle();
                AppDisplay.current.handler.post(this.hideTask);
            }

            this.windowManager.addView(this, this.layoutParams);
            this.showing = true;

            // Each show schedules message 2 after 3000 ms. onClick cancels and re-sends it, so the
            // countdown restarts on every tap.
            this.handler.sendEmptyMessageDelayed(2, 3000);
        }
    }

    @Override
    public void exEvent(BaseEvent event) {
        // The gift picture has been fetched: show it now.
        if (((BitmapLoaderEvent) event).url.equals(this.giftUrl) && AppDisplay.current != null) {
            BitmapLoader.getInstance().removeEventListener(BitmapLoaderEvent.LOADED, this);
            AppDisplay.current.handler.post(this.hideTask);
        }
    }

    @Override
	public void onClick(View view) {
        Logger.log(new StringBuilder("onClick------").append(view.getTag()).toString());
        if (this.showing) {
            this.handler.removeMessages(2);
            // Both pending messages are cleared before message 2 is rescheduled, so a message 3
            // already queued by fadeOut is cancelled as well.
            this.handler.removeMessages(3);
            this.handler.sendEmptyMessageDelayed(2, 3000);

            if (view.getTag() != null) {
                GiftPackVo gift = (GiftPackVo) view.getTag();
                this.count = gift.num;
                this.countText.setText(" X " + this.count);
                if (gift != null) {
                    new Thread(new GiftClickRunnable(this, gift)).start();
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.giftImage = ((ImageView) findViewById(R.id.room_gift_conti_img));
        this.countText = ((TextView) findViewById(R.id.room_gift_conti_count_txt));
        setOnClickListener(this);

        // The window manager comes from the context given at construction, and show and hide use
        // it to add and remove this view.
        this.windowManager = ((WindowManager) this.context.getSystemService("window"));

        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.type = 2;
        this.layoutParams.gravity = 51;
        this.layoutParams.height = 200;
        this.layoutParams.width = -2;
        this.layoutParams.flags = 264;
        this.layoutParams.format = -3;
    }
}
