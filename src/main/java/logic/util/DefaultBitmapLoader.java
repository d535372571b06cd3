/*
 * Decodes bitmaps with BitmapFactory at full size in the requested pixel config. It returns null
 * instead of throwing when the file is missing, the bytes are empty, or memory runs out. Its
 * static helpers are reused by the sized subclass for two-pass decoding.
 */
package logic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

class DefaultBitmapLoader implements BitmapLoader
{
	public static Bitmap decodeFileWithOptions(String filename, BitmapFactory.Options opts)
	{
		try
		{
			if (fileExists(filename))
			{
				// Undecodable data is left to BitmapFactory, which returns null for it; only
				// OutOfMemoryError is caught here.
				return BitmapFactory.decodeFile(filename, opts);
			}
		}
		catch (OutOfMemoryError err)
		{
			err.printStackTrace();
		}
		return null;
	}
	
	public static Bitmap decodeBytesWithOptions(byte[] bs, BitmapFactory.Options options)
	{
		if (bs == null || bs.length <= 0)
		{
			return null;
		}
		try
		{
			return BitmapFactory.decodeByteArray(bs, 0, bs.length, options);
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	protected static BitmapFactory.Options newDecodeOptions(Bitmap.Config config)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Set false explicitly so fresh options always decode pixels; callers wanting bounds only
		// flip it afterwards.
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		return options;
	}
	
	protected static boolean fileExists(String filename)
	{
		return new File(filename).exists();
	}
	
	@Override
	public Bitmap decodeFromPath(String filename, Bitmap.Config config)
	{
		return decodeFileWithOptions(filename, newDecodeOptions(config));
	}
	
	@Override
	public Bitmap decodeFromBytes(byte[] bytes, Bitmap.Config config)
	{
		return decodeBytesWithOptions(bytes, newDecodeOptions(config));
	}
}
