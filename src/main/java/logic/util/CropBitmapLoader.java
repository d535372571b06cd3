/*
 * Decodes through the size-aware parent, then centre-crops the result to the target aspect ratio
 * and redraws it at exactly the target width and height. Cropping and scaling happen in one
 * filtered canvas draw. If the output bitmap cannot be allocated, the uncropped decode is returned
 * instead.
 */
package logic.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

final class CropBitmapLoader extends SizedBitmapLoader
{
	public CropBitmapLoader(int width, int height)
	{
		super(width, height);
	}

	private Bitmap cropToAspect(Bitmap bitmap, Bitmap.Config config)
	{
		if ((bitmap != null)
				&& (targetHeight > 0)
				&& (targetWidth > 0)
				&& (bitmap != null))
		{
			int bw = bitmap.getWidth();
			int bh = bitmap.getHeight();
			float bx = 0;
			float by = 0;
			float br = bw / (float) bh;
			float tr = (float) targetWidth / (float) targetHeight;
			// Example: a 400x300 source with a 200x200 target has ratio 1.33 > 1, so the width
			// becomes 300 and the x offset 50. That gives the source rect (50,0)-(350,300), scaled
			// to 200x200.
			if (br != tr)
			{
				if (br > tr)
				{
					bw = (int) (bh * tr);
					bx = (bitmap.getWidth() - bw) / 2;
				}
				else
				{
					// The taller-than-target case trims top and bottom equally in the same way.
					bh = (int) (bw / tr);
					by = (bitmap.getHeight() - bh) / 2;
				}
			}
			bitmap = drawScaled(bitmap, new Rect((int) bx, (int) by, (int) (bx + bw), (int) (by + bh)),
					new Rect(0, 0, targetWidth, targetHeight), config);
		}
		return bitmap;
	}
	
	private static Bitmap drawScaled(Bitmap src, Rect srcRect, Rect dstRect, Bitmap.Config config)
	{
		if (src != null)
		{
			Bitmap output = null;
			try
			{
				// Allocating the full target size can throw OutOfMemoryError; it is caught, so the
				// caller gets the source bitmap back unchanged.
				output = Bitmap.createBitmap(dstRect.width(), dstRect.height(), config);
			}
			catch (OutOfMemoryError err)
			{
				err.printStackTrace();
			}
			if (output != null)
			{
				Canvas canvas = new Canvas(output);
				Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
				canvas.drawBitmap(src, srcRect, dstRect, paint);
				src = output;
			}
		}
		return src;
	}

	@Override
	public final Bitmap decodeFromPath(String filePath, Bitmap.Config config)
	{
		Bitmap bitmap = super.decodeFromPath(filePath, config);
		return cropToAspect(bitmap, config);
	}

	@Override
	public final Bitmap decodeFromBytes(byte[] bytes, Bitmap.Config config)
	{
		Bitmap bitmap = super.decodeFromBytes(bytes, config);
		return cropToAspect(bitmap, config);
	}
}
