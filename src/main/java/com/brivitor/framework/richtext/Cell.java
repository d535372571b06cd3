/*
 * Contract for one item in a rich-text row, which Line sizes, draws left to right, clicks and
 * recycles.
 */
package com.brivitor.framework.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Cell {

	public void draw(Canvas canvas, Paint paint, int startx, int starty,
			int lineHeight, int alignment);

	public int getHeight();

	public int getWidth();

	public void onClick();

	public void setParent(Line line);

	public void recycle();
}
