/*
 * Plain holder pairing an emoji id and path with a Bitmap.
 */
package logic.vo.room;

import android.graphics.Bitmap;

public class EmojiVo {
	public String id;
	public String path;
	public Bitmap bitmap;
}
