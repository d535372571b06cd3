package logic.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logic.download.FileDownloader;
import logic.error.ServiceException;
import logic.event.BitmapLoaderEvent;
import logic.event.EventDispatcher;
import logic.util.DataCache;
import logic.util.ImageCache;

/**
 * Images kept on disk under ImageCache.getCachePath(context, subDir). loadBitmap decodes a fresh
 * Bitmap when the file is there (callers recycle it); otherwise it returns null, downloads the
 * file in the background and then dispatches BitmapLoaderEvent.GET_BITMAPDATA with the URL and
 * the local path.
 */
public final class BitmapLoader extends EventDispatcher
{
	private static final BitmapLoader	instance	= new BitmapLoader();

	private final ExecutorService		executor	= Executors.newSingleThreadExecutor();
	private final HashSet<String>		pending		= new HashSet<String>();

	public static BitmapLoader getInstance()
	{
		return instance;
	}

	public Bitmap loadBitmap(Context context, final String url, String cacheSubDir)
	{
		String dir = ImageCache.getCachePath(context, cacheSubDir);
		if (url == null || url.length() == 0 || dir == null)
			return null;
		final String localPath = new File(dir, DataCache.md5Key(url)).getPath();
		if (new File(localPath).exists())
			return BitmapFactory.decodeFile(localPath);
		synchronized (pending)
		{
			if (!pending.add(url))
				return null;
		}
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				String tmpPath = localPath + ".tmp";
				FileDownloader downloader = new FileDownloader(tmpPath);
				boolean done = false;
				try
				{
					downloader.fetch(url);
					done = downloader.isComplete() && new File(tmpPath).renameTo(new File(localPath));
				}
				catch (ServiceException e)
				{
					new File(tmpPath).delete();
				}
				synchronized (pending)
				{
					pending.remove(url);
				}
				if (done)
					dispatchEvent(new BitmapLoaderEvent(BitmapLoader.this, BitmapLoaderEvent.GET_BITMAPDATA, url, localPath));
			}
		});
		return null;
	}
}
