package logic.util;

import android.graphics.Paint;
import android.graphics.Rect;

/** Text checks and measuring shared by the handlers and the rich-text views. */
public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** A response body worth parsing: not null and not empty. */
	public static boolean isValid(String s) {
		return isNotEmpty(s);
	}

	/** Holds something other than white space. */
	public static boolean hasText(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static Rect getTextBounds(Paint paint, String text) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds;
	}
}
