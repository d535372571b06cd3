/*
 * Holds the cells of one row side by side, keeping the tallest cell's height as the row height and
 * the sum of cell widths as the content width. RichTextView passes each row a rect whose bottom is
 * the row's top. It listens for the CHANGE event a row dispatches when one of its cells reports a
 * new size.
 */
package com.brivitor.framework.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Vector;

import logic.event.BaseEvent;
import logic.event.EventDispatcher;
import logic.util.Logger;

public final class Line extends EventDispatcher
{
	private Vector<Cell> cells;

	private int lineHeight   = 0;
	private int contentWidth = 0;
	// 居中
	private int alignment    = 1;
	private int padding      = 10;

	public Line()
	{
		cells = new Vector<Cell>();
	}

	public final int getHeight()
	{
		return this.lineHeight + (padding << 1);
	}

	public final void clickAt(int offset)
	{
		int st = 0;
		for (int i = 0; i < cells.size(); i++)
		{
			// Both bounds are strict, so an offset exactly on a cell edge hits nothing: with
			// widths 20 and 30, offset 25 clicks the second cell and 20 clicks none.
			if ((offset > st)
					&& (offset < (st + cells.get(i).getWidth())))
			{
				cells.get(i).onClick();
				return;
			}
			else
			{
				st += cells.get(i).getWidth();
			}
		}
	}

	public final void draw(Canvas canvas, Paint paint, Rect rect)
	{
		int startx = rect.left;
		int starty = rect.bottom;
		for (int i = 0; i < cells.size(); i++)
		{
			Logger.log("startx : " + startx);
			Logger.log("starty : " + starty);
			cells.get(i).draw(canvas, paint, startx, starty,
					lineHeight, alignment);
			startx += cells.get(i).getWidth();
		}
		
		
		
	}

	@Override
	public final void destroy()
	{
		super.destroy();
		for (int i = 0; i < cells.size(); i++)
			{
				Cell currentCell = cells.get(i);
				currentCell.recycle();
			}
	}

	public final void addCell(Cell cell)
	{
		cells.add(cell);

		if (cell.getHeight() > lineHeight)
		{
			lineHeight = cell.getHeight();
		}

		contentWidth += cell.getWidth();
		cell.setParent(this);
	}
	
	public final int getWidth()
	{
		// Padding is added once here but twice in the height.
		return contentWidth + padding;
	}
	
	// if a cell changed..
	
	public final void onCellResized(Cell cell)
	{
		if(cell.getHeight() > lineHeight)
		{
			lineHeight = cell.getHeight();
		}
		
		this.dispatchEvent(new BaseEvent(this, BaseEvent.CHANGE));
	}
	
    
}
