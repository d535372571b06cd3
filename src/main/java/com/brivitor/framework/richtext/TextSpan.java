/*
 * Holds a text run with its size, colour and link data, and measures it lazily. Bounds are
 * computed once with a Paint set to textSize and then cached, so measure() must be called again
 * after text or textSize changes. offsetToIndex turns a pixel offset into the length of the prefix
 * whose edge is nearest to it.
 */
package com.brivitor.framework.richtext;

import android.graphics.Paint;
import android.graphics.Rect;

import logic.util.StringUtil;

public final class TextSpan {
	public int	linkType	= 0;
	public String	tag			= null;
	public String	linkTarget	= null;

	public String	text;
	public int		textSize;
	public String	color;

	private Rect	bounds;

	/**
	 * 
	 * @param offset
	 *            : offset value to the beginning of the word .
	 * @return the index of the most near char to offset , in the word .
	 */
	public final int offsetToIndex(int offset) {
		// 等于宽度时，索引值正好在next；
		// 小于宽度时，索引值正好在this；
		// 取决于索引坐标还是宽度坐标

		int len = 0;

		if (offset < 0) {
			len = 0;
		} else {

			Paint p = new Paint();
			p.setTextSize(textSize);

			// The first guess assumes characters of equal width: 10 characters 100 px wide with
			// offset 35 give 3, and the loops below then step up or down by measuring prefixes.
			len = (offset * text.length()) / (getBounds()
					.width());

			Rect rect = StringUtil.getTextBounds(p,
					text.substring(0, len));

			if (rect.width() + rect.left < offset) {
				// too small;
				while (len + 1 <= text.length()) {
					rect = StringUtil.getTextBounds(
							p, text.substring(0,
									len + 1));
					if (rect.width() + rect.left >= offset) {
						break;
					} else {
						len += 1;
					}
				}
			}

			if (len == 0) {
				return len;
			} else {
				rect = StringUtil.getTextBounds(p,
						text.substring(0, len));
				if (rect.width() + rect.left > offset) {
					// too big
					while (len != 0) {
						rect = StringUtil.getTextBounds(p, text
								.substring(0, len - 1));
						if (rect.width() + rect.left <= offset) {
							len -= 1;
							break;
						} else {
							len -= 1;
						}
					}
				}
			}
		}
		return len;
	}

	public TextSpan() {

	}

	public final int getRight() {
		if (bounds == null)
			measure();

		// Right edge of the inked text: its width plus the left offset.
		return bounds.width() + bounds.left;
	}

	public final Rect getBounds() {

		if (bounds == null)
			measure();

		return bounds;
	}

	public final void measure() {
		Paint p = new Paint();
		p.setTextSize(textSize);

		bounds = StringUtil.getTextBounds(p, text);
	}

}
