/*
 * Scrolls the current barrage bitmap across the owning view's surface, one step per run. With
 * nothing scrolling, the run takes the next queued item and starts it at the right screen edge.
 * Otherwise it moves the item 20 pixels left and repaints the draw area: first cleared, then a
 * translucent black band, then the bitmap. Once the bitmap has fully left the screen, its pixels
 * are freed. The next queued item then takes over, or with an empty queue the area is cleared and
 * no item stays current.
 */
package com.brivitor.framework.view.room;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/***
 * Surfaceview 的帧绘制
 *
 */
final class BarrageFrameTask implements Runnable {
	private BarrageView owner;

	BarrageFrameTask(BarrageView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (App.instance ==null ) return;

		if (owner.currentBarrage == null) {
			if (owner.queue.size() > 0) {
				owner.currentBarrage = owner.queue.remove(0);
				// Starting at x = screen width puts the item just past the right edge, so it
				// slides in from the right.
				owner.currentBarrage.currentX = App.screenWidth();
			} else {
				return;
			}
		} 
		Canvas mCvs = null;
		// An item whose bitmap drawBarrage has not built yet stays current but is neither moved
		// nor drawn, so frames are skipped until it has one.
		if (owner.currentBarrage.data != null) {
			//先判断清屏的数据
			if ( owner.currentBarrage.currentX < - owner.currentBarrage.data.getWidth()) {
				if (owner.queue.size() > 0) {
					if (owner.currentBarrage != null) {
						owner.currentBarrage.data.recycle();
						owner.currentBarrage.data = null;
						owner.currentBarrage = null;
					}
					// The replacement may also have no bitmap yet; the null check below then skips
					// drawing for this frame.
					owner.currentBarrage = owner.queue.remove(0);
					owner.currentBarrage.currentX = App.screenWidth() ;
				} else {
					owner.currentBarrage.data.recycle();
                    owner.currentBarrage.data = null;
                    owner.currentBarrage = null;
                    //清空画布
					mCvs = owner.holder.lockCanvas(owner.drawArea);
					if (mCvs != null) {
						Paint p = new Paint();
						// CLEAR wipes the locked area to transparent, so the last frame of the
						// finished item does not stay on screen.
						p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
						mCvs.drawPaint(p);
						owner.holder.unlockCanvasAndPost(mCvs);
					}
					return;
				}
			} else {
				// At 20 pixels per frame, a 300-pixel-wide item starting at x = 1080 passes -300
				// after 70 frames.
				owner.currentBarrage.currentX -= 20;
			}
			
			if (owner.currentBarrage.data != null) {
				mCvs = owner.holder.lockCanvas(owner.drawArea);
				if (mCvs != null) {
					Paint p = new Paint();
					p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
					mCvs.drawPaint(p);
					p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
					p.setColor(Color.parseColor("#000000"));
					p.setAlpha(125);
					// The band spans the whole screen width but only the bitmap's height.
					mCvs.drawRect(new Rect(0, 0,App.screenWidth()
								, owner.currentBarrage.data.getHeight()), p);
					p.setAlpha(255);
					mCvs.drawBitmap(owner.currentBarrage.data, 
							owner.currentBarrage.currentX  , 
							0, p);
					owner.holder.unlockCanvasAndPost(mCvs);
				}
			}
		}
	}
}
