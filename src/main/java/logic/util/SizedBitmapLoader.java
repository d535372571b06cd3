/*
 * Decodes bitmaps downsampled toward a target width and height in two passes. The first pass reads
 * only the image bounds; a sample size is derived from them, and the second pass decodes the
 * pixels at that reduced size. With both targets zero, it falls back to the parent's full-size
 * decode.
 */
package logic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class SizedBitmapLoader extends DefaultBitmapLoader
{
	protected int targetWidth;
	protected int targetHeight;
	
	public SizedBitmapLoader(int width, int height)
	{
		super();
		targetWidth = width;
		targetHeight = height;
	}
	
	private int calculateSampleSize(BitmapFactory.Options options)
	{
		int height = options.outHeight;
		int width = options.outWidth;
		int sampleSize = 1;
		if (height > targetHeight || width > targetWidth)
		{
			// Scales by width when the image is portrait or square and a target width exists, or
			// when there is no target height; otherwise it scales by height. So 1200x800 into
			// 300x300 uses 800/300, which rounds to 3, and 1000x1500 into 400x300 uses 1000/400 =
			// 2.5, which also rounds to 3.
			if ((width <= height && targetWidth > 0) || targetHeight <= 0)
			{
				// With neither target positive, the sample size stays 1.
				if (targetWidth > 0)
				{
					sampleSize = Math.round((float) width / (float) targetWidth);
				}
			}
			else
			{
				sampleSize = Math.round((float) height / (float) targetHeight);
			}
		}
		return sampleSize;
	}
	
	private boolean hasTargetSize()
	{
		return targetWidth != 0 || targetHeight != 0;
	}
	
	@Override
	public Bitmap decodeFromPath(String filename, Bitmap.Config config)
	{
		Bitmap result;
		if (!hasTargetSize())
		{
			result = super.decodeFromPath(filename, config);
		}
		else
		{
			if (fileExists(filename))
			{
				BitmapFactory.Options options = DefaultBitmapLoader.newDecodeOptions(config);
				options.inJustDecodeBounds = true;
				// The bounds pass returns no bitmap but fills outWidth and outHeight, which
				// calculateSampleSize reads.
				DefaultBitmapLoader.decodeFileWithOptions(filename, options);
				// Must be reset before the real decode, or the second pass would also return no
				// bitmap.
				options.inJustDecodeBounds = false;
				options.inSampleSize = calculateSampleSize(options);
				result = DefaultBitmapLoader.decodeFileWithOptions(filename, options);
			}
			else
			{
				result = null;
			}
		}
		return result;
	}
	
	@Override
	public Bitmap decodeFromBytes(byte[] bytes, Bitmap.Config config)
	{
		Bitmap result;
		if (!hasTargetSize())
		{
			result = super.decodeFromBytes(bytes, config);
		}
		else
		{
			if (bytes != null && bytes.length > 0)
			{
				BitmapFactory.Options options = DefaultBitmapLoader.newDecodeOptions(config);
				options.inJustDecodeBounds = true;
				// Same two-pass decode as for files, reading the bounds from the byte array.
				DefaultBitmapLoader.decodeBytesWithOptions(bytes, options);
				options.inJustDecodeBounds = false;
				options.inSampleSize = calculateSampleSize(options);
				result = DefaultBitmapLoader.decodeBytesWithOptions(bytes, options);
			}
			else
			{
				result = null;
			}
		}
		return result;
	}
}
