/*
 * Draws a bitmap as a row cell, adding 4 pixels of padding on each side of its width. When the
 * loader has no bitmap yet, the cell keeps the given size and listens for the loader's LOADED
 * events. Once an event's URL contains its source, it loads the local file, takes the bitmap's
 * size and tells its parent Line once, so the view can redraw. recycle() stops listening and frees
 * the bitmap.
 */
package com.brivitor.framework.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import logic.event.BaseEvent;
import logic.event.BitmapLoaderEvent;
import logic.event.EventListener;
import logic.net.BitmapLoader;
import logic.util.ImageCache;

public final class ImageCell implements Cell, EventListener {

	private Bitmap bitmap;

	private int     width  = 10;
	private int     height = 10;
	private int     padding;

	private Line    parent;
	private String  source;

	public ImageCell(Bitmap bm) {
		this.padding = 4;
		if (bm != null) {
			this.width = bm.getWidth();
			this.height = bm.getHeight();
			bitmap = bm;
		}
	}

	public ImageCell(Context context, String imagePath, String defaultImgPath,
			int width, int height) {
		this.padding = 4;

		bitmap = BitmapLoader.getInstance().loadBitmap(context, imagePath,
				defaultImgPath);

		source = imagePath.toString();

		this.width = width;
		this.height = height;

		if (bitmap == null) {
			// wait for the loader to deliver the image
			BitmapLoader.getInstance().addEventListener(
					BitmapLoaderEvent.LOADED, this);
		} else {
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();

		}

	}

	@Override
	public final int getHeight() {
		return height;
	}

	@Override
	public final int getWidth() {
		// Padding counts on both sides, so a 40 px bitmap reports 40 + 8 = 48.
		return width + (padding << 1);
	}

	@Override
	public final void onClick() {

	}

	@Override
	public final void setParent(Line l) {
		// the parent is only needed to report the size once the image is loaded
		if (bitmap == null) {
			parent = l;
		}
	}

	@Override
	public final void draw(Canvas canvas, Paint paint, int startx, int starty,
			int lineHeight, int alignment) {
		// draw image here .
		int y = 0;
		// Alignment 0 keeps the image at the row top, 1 centres it and 2 puts it at the bottom;
		// with a 50 px row and a 30 px image, 1 gives y = 10.
		switch (alignment) {
		case 1 :
			y = (lineHeight - height) / 2;
			break;
		case 2 :
			y = (lineHeight - height);
			break;
		case 0 :
		default :
			break;
		}

		if (bitmap != null) {
			canvas.drawBitmap(bitmap, startx + padding, starty + y, paint);
		}

	}

	@Override
	public final void recycle() {
		BitmapLoader.getInstance().removeEventListener(
				BitmapLoaderEvent.LOADED, this);

		if (bitmap != null) {
			bitmap.recycle();
		}

		bitmap = null;
	}

	@Override
	public final void exEvent(BaseEvent e) {
		BitmapLoaderEvent e2 = (BitmapLoaderEvent) e;

		// Matches by substring, so any loaded URL that contains this source counts as this image.
		if (e2.url.indexOf(source) >= 0) {
			bitmap = ImageCache.loadBitmap(e2.localPath);

			if (bitmap != null) {
				width = bitmap.getWidth();
				height = bitmap.getHeight();
				if (parent != null) {
					parent.onCellResized(this);
					// Cleared so the parent hears about the resize only once.
					parent = null;
				}
			}
		}

	}

}
