/*
 * Custom view that paints rows of cells into a bitmap supplied by the caller and copies that
 * bitmap to the screen in onDraw. Rows added by appendRows or replaceHeadRows get a CHANGE
 * listener. layoutRows then draws downward from a start row onto the buffer, clearing it first
 * when dirty is set, and stops once a row passes the page height. A group of head rows at the
 * front is swapped out by replaceHeadRows, while rows appended after it are trimmed as the buffer
 * fills. Taps are mapped back to a row and forwarded to it; with auto refresh off, changes are
 * only stored until setAutoRefresh(true).
 */
package com.brivitor.framework.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brivitor.framework.view.room.AppDisplay;

import java.util.Vector;

import logic.event.BaseEvent;
import logic.event.EventListener;
import logic.event.RichText3Event;
import logic.event.UIEvent;
import logic.util.DisplayUtil;

public final class RichTextView extends View implements EventListener {

	private Vector<Line> lines;
	private Rect         bounds;

	private Bitmap       buffer;
	private Canvas       bufferCanvas;

	/**
	 * Buffer height in pixels; the constructor sets it to the requested height times scale.
	 */
	private int          pageHeight    = 500;

	private int          innerPadding  = 5;
	private int          outerPadding  = 5;

	/**
	 * Running sum of drawn row heights since the last full clear; appendRows uses it to decide
	 * when to trim.
	 */
	private int          totalHeight   = 0;

	public int           contentHeight = 0;

	public static int    scale         = 5;

	private boolean      refreshEnabled;
	/**
	 * Number of rows at the front of lines that belong to replaceHeadRows; appendRows never trims
	 * them.
	 */
	private int          headCount     = 0;

	// 上面数据有更改
	private boolean      dirty;
	/**
	 * Set when rows are appended, so the next onDraw sends one UPDATED event.
	 */
	private boolean      notifyPending;
	private int          startIndex    = 0;
	private int          cellSpacing   = 30;

	public RichTextView(Context context, int height, Bitmap buffer, Canvas canvas) {
		super(context);

		refreshEnabled = true;
		dirty = false;
		notifyPending = false;

		pageHeight = height * scale;

		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		lines = new Vector<Line>();

		bounds = new Rect(0, 0, AppDisplay.getScreenWidth(), pageHeight);

		this.buffer = buffer;
		this.bufferCanvas = canvas;
		// Canvas.setBitmap needs a mutable bitmap, and all later drawing goes into it.
		this.bufferCanvas.setBitmap(this.buffer);

		fillBackground(bufferCanvas, bounds);

		cellSpacing = DisplayUtil.dipToPx(cellSpacing, AppDisplay.metrics.scaledDensity);

		innerPadding = DisplayUtil
				.dipToPx(innerPadding, AppDisplay.metrics.scaledDensity);

		outerPadding = DisplayUtil
				.dipToPx(outerPadding, AppDisplay.metrics.scaledDensity);

	}

	/**
	 * Height of the first rows, capped at the page height.
	 * 
	 * @param count
	 *            number of rows to measure
	 */
	private int measureRows(int count) {
		int y = 0;

		synchronized (lines) {
			if (count > lines.size()) {
				count = lines.size();
			}

			if (lines != null)
				for (int i = 0; i < count; i++) {
					Line l = lines.get(i);

					y += l.getHeight();

					if (y > pageHeight) {
						y = pageHeight;
						break;
					}

				}
		}

		return y;
	}

	private static void fillBackground(Canvas canvas, Rect rect) {
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#f4f4f4"));
		paint.setStyle(Paint.Style.FILL);

		canvas.drawRect(rect, paint);
	}

	/**
	 * Draws rows from index st downward, starting at the summed height of the rows before st, so
	 * appended rows land below the existing ones; st = 3 with 50 px rows starts at y = 150.
	 */
	private void layoutRows(int st) {
		if (dirty) {
			fillBackground(this.bufferCanvas, bounds);
			dirty = false;
			totalHeight = 0;
		}

		Paint p = new Paint();
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);

		int y = measureRows(st);

		int contentWidth = bounds.width();

		// Line.draw reads only left and bottom, and bottom serves as the top of the next row.
		Rect rect = new Rect(0, y, contentWidth, y);

		p.setColor(Color.BLUE);
		synchronized (lines) {
			int i = st;
			for (; i < lines.size(); i++) {
				Line line = lines.get(i);
				line.draw(bufferCanvas, p, rect);
				totalHeight += line.getHeight();
				rect = new Rect(rect.left, rect.bottom,
						line.getWidth(), rect.bottom + line.getHeight());

				// Drawing stops at the first row that ends below pageHeight; later rows stay
				// undrawn until a redraw starts from an earlier index.
				if (rect.bottom > bounds.bottom) {
					// the buffer is full
					break;
				}
			}
			// -1 once every row has been drawn
			st = i < lines.size() ? i : -1;

			contentHeight = this.computeContentHeight();

		}

		if (st < 0) {
			st = lines.size();
		}
	}

	/**
	 * Destroys every row and drops the buffer references; lines is null afterwards, so this must
	 * be the last call.
	 */
	public final void release() {

		for (int i = 0; i < lines.size(); i++) {
			Line l = lines.get(i);
			l.destroy();
		}

		lines.clear();
		lines = null;
		buffer = null;
		bufferCanvas = null;

	}

	/**
	 * Removes the previous headCount rows from the front, unregistering and destroying them, then
	 * inserts items there and redraws everything; lines must still hold at least headCount rows.
	 */
	public final void replaceHeadRows(Vector<Line> items) {
		if (headCount > 0) {
			for (int count = 0; count < headCount; count++) {
				Line removed = lines.remove(0);
				removed.removeEventListener(BaseEvent.CHANGE,
						this);
				removed.destroy();
			}

		}

		for (int i = 0; i < items.size(); i++) {
			items.get(i).addEventListener(BaseEvent.CHANGE,
					this);
		}

		lines.addAll(0, items);

		headCount = items.size();

		startIndex = 0;
		dirty = true;

		if (refreshEnabled) {
			layoutRows(startIndex);
			postInvalidate();
		}
	}

	public final void setAutoRefresh(boolean enabled) {
		this.refreshEnabled = enabled;
		if (refreshEnabled) {
			dirty = true;
			layoutRows(0);
			postInvalidate();
		}
	}

	public final int computeContentHeight() {
		if (lines != null) {
			int count = 0;

			for (int i = 0; i < lines.size(); i++) {
				Line l = lines.get(i);

				count += l.getHeight();
				if (count > pageHeight)
					return pageHeight;
			}

			return count;
		} else {
			return 0;
		}
	}

	public final void appendRows(Vector<Line> items) {
		// register UI change event before appending.

		Line l = null;

		for (int i = 0; i < items.size(); i++) {
			l = items.get(i);
			l.addEventListener(BaseEvent.CHANGE,
					this);
		}

		// 将新增的Lines 添加到 children
		int st = 0;

		if (lines != null) {

			// Once drawn rows fill 80% of the page (800 of 1000 px), old rows just after the head
			// are dropped until 15 rows remain and everything is redrawn from row 0; otherwise
			// only the new rows are drawn.
			if (totalHeight >= pageHeight * 0.8) {

				// drop old rows after the head rows until 15 remain
				while (lines.size() > 15 && lines.size() > headCount) {
					// Index headCount is the oldest appended row, so removing there leaves the
					// head rows in place.
					Line destroyed = lines.remove(headCount);
					destroyed
							.removeEventListener(
									BaseEvent.CHANGE,
									this);
					destroyed.destroy();
				}

				dirty = true;
				startIndex = 0;
			} else {
				startIndex = (lines.size());
			}

			lines.addAll(items);
			notifyPending = true;
			st = startIndex;

			if (refreshEnabled) {
				this.layoutRows(startIndex);
				this.postInvalidate();
			}
		}

	}

	@Override
	public final void exEvent(BaseEvent e) {
		// 清除buffer，因为大Cell遮住小Cell以后，清除不掉
		if (e.eventType == BaseEvent.CHANGE) {
			dirty = true;
			if (refreshEnabled) {
				layoutRows(0);
				this.postInvalidate();
			}
		}

	}

	@Override
	public final void onDraw(Canvas canvas) {
		if (canvas != null) {
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#f4f4f4"));
			paint.setStyle(Paint.Style.FILL);
			canvas.drawBitmap(buffer, 0, 0, paint);

			// Only the first draw after an append reports UPDATED.
			if (notifyPending) {

				notifyPending = false;

				AppDisplay.eventDispatcher.dispatchEvent(new RichText3Event(
						this, RichText3Event.UPDATED));

			}
		}
	}

	/**
	 * With height 200 and scale 5, pageHeight is 1000 and the view is at least 200 px tall.
	 */
	@Override
	public final void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// never smaller than pageHeight / scale
		setMeasuredDimension(AppDisplay.getScreenWidth(),
				contentHeight < pageHeight / scale ? pageHeight / scale
						: contentHeight);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			// Rows are stacked from y = 0 as in layoutRows, and the first row whose vertical band
			// holds y receives the x offset. Every event returns true, so the view keeps getting
			// the whole gesture.
			case MotionEvent.ACTION_UP : {
				AppDisplay.eventDispatcher.dispatchEvent(new UIEvent(
						RichTextView.this, UIEvent.CLICK));

				int y = (int) event.getY();
				int x = (int) event.getX();

				Rect rect = new Rect(0, 0, 0, 0);
				synchronized (lines) {
					for (int i = 0; i < lines.size(); i++) {
						Line l = lines.get(i);
						rect = new Rect(rect.left, rect.bottom,
								l.getWidth(), rect.bottom
										+ l.getHeight());
						if (rect.contains(rect.left, y)) {
							x = x - rect.left;
							y = y - rect.top;

							l.clickAt(x);

							break;
						}
					}
				}

				break;

			}
			case MotionEvent.ACTION_DOWN :
			case MotionEvent.ACTION_MOVE :
				break;
		}
		return true;
	}

	@Override
	public final void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (visibility == View.VISIBLE) {
			this.invalidate();
		}

	}
}
