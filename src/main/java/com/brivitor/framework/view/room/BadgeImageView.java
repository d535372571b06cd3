package com.brivitor.framework.view.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import logic.event.BaseEvent;
import logic.event.BitmapLoaderEvent;
import logic.event.EventListener;
import logic.net.BitmapLoader;

/**
 * Badge icon of a player row. Built with a URL it shows the image once BitmapLoader has it on disk;
 * release() stops waiting for it. The row releases a badge it still shows, so release leaves the image.
 */
public final class BadgeImageView extends ImageView implements EventListener {

	private String url;

	public BadgeImageView(Context context) {
		super(context);
	}

	public BadgeImageView(Context context, String url) {
		super(context);
		this.url = url;
		Bitmap cached = BitmapLoader.getInstance().loadBitmap(context, url, "/level/");
		if (cached != null) {
			showBitmap(cached);
		} else {
			BitmapLoader.getInstance().addEventListener(BitmapLoaderEvent.GET_BITMAPDATA, this);
		}
	}

	private void showBitmap(Bitmap b) {
		if (url != null && b != null) {
			setImageBitmap(b);
		}
	}

	/** Runs on the loader's thread; the bitmap is decoded and shown on the view's thread. */
	@Override
	public void exEvent(BaseEvent event) {
		final BitmapLoaderEvent evt = (BitmapLoaderEvent) event;
		if (url != null && url.equals(evt.url)) {
			BitmapLoader.getInstance().removeEventListener(BitmapLoaderEvent.GET_BITMAPDATA, this);
			post(new Runnable() {
				@Override
				public void run() {
					showBitmap(BitmapFactory.decodeFile(evt.localPath));
				}
			});
		}
	}

	public void release() {
		BitmapLoader.getInstance().removeEventListener(BitmapLoaderEvent.GET_BITMAPDATA, this);
		url = null;
	}
}
