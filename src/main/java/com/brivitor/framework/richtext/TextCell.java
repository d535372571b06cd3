/*
 * Draws one TextSpan as a row cell, with 2 pixels of padding on each side. On click it dispatches
 * up to two RichTextTouchEvents: one carrying the link type when that type is nonzero, and one
 * when a link target is set.
 */
package com.brivitor.framework.richtext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.brivitor.framework.view.room.AppDisplay;

import logic.event.RichTextTouchEvent;

public final class TextCell implements Cell {
	private TextSpan span;

	private int      padding;

	public TextCell(TextSpan span) {
		this.padding = 2;
		this.span = span;
	}

	@Override
	public final int getHeight() {
		return span.equals("") ? 0 : span.getBounds().height();
	}

	@Override
	public final int getWidth() {
		return span.equals("") ? 0
				: span.getRight() + (padding << 1);
	}

	@Override
	public final void onClick() {
		if ((span.linkType != 0)
				&& (AppDisplay.eventDispatcher != null)) {
			AppDisplay.eventDispatcher.dispatchEvent(new RichTextTouchEvent(
					TextCell.this, RichTextTouchEvent.TYPE_CLICK,
					span.linkType, span));
		}

		if ((span.linkTarget != null)
				&& (AppDisplay.eventDispatcher != null)) {

			AppDisplay.eventDispatcher.dispatchEvent(new RichTextTouchEvent(
					TextCell.this, RichTextTouchEvent.TARGET_CLICK, 0, span));
		}
	}

	@Override
	public final void setParent(Line l) {

	}

	@Override
	public final void draw(Canvas canvas, Paint paint, int startx, int starty,
			int lineHeight, int alignment) {
		int y = 0;
		switch (alignment) {
		case 1 :
			// Same vertical alignment codes as ImageCell: 0 top, 1 centre, 2 bottom.
			y = (lineHeight - span.getBounds().height()) / 2;
			break;
		case 2 :
			y = (lineHeight - span.getBounds().height());
			break;
		case 0 :
		default :
			break;
		}

		// draw text here .

		paint.setColor(Color.parseColor(span.color));
		paint.setTextSize(span.textSize);

		// Bounds.top is the text's offset from the baseline, negative above it, so subtracting it
		// puts the glyph tops at starty + y.
		canvas.drawText(span.text, (startx + padding), (starty + y)
				- span.getBounds().top, paint);
	}

	@Override
	public final void recycle() {
		// do nothing.
	}

}
