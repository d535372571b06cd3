/*
 * Decodes a bitmap from a file path or bytes in a given pixel config.
 */
package logic.util;

import android.graphics.Bitmap;

public interface BitmapLoader
{
	Bitmap decodeFromPath(String path, Bitmap.Config config);
	
	Bitmap decodeFromBytes(byte[] bytes, Bitmap.Config config);
}
