/*
 * Lays out adapter views side by side and scrolls them horizontally, building only the children
 * that cover the visible width. Touches reach the children first and then a GestureDetector whose
 * listener calls back into onDown and onFling. A data change only sets a flag through updateItems.
 * Each onLayout pass takes nextX from a running fling, clamps it to 0..maxX and shifts by its
 * difference to currentX. It then drops children that left the view, adds new ones at either end
 * and places them from displayOffset.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontal list. Child i shows adapter position leftViewIndex + 1 + i; nextX is the scroll position the
 * next layout pass moves to (drags add to it, flings drive it through the scroller).
 */
public class HListView extends AdapterView<ListAdapter> {

	ListAdapter adapter;
	/**
	 * Adapter position just left of the first child; -1 while the first child is item 0 or there
	 * are no children.
	 */
	int leftViewIndex = -1;
	/**
	 * Adapter position the next child added on the right will show, one past the last child.
	 */
	private int rightViewIndex = 0;
	int nextX;
	private int currentX;
	/**
	 * Largest allowed scroll position. It stays Integer.MAX_VALUE until the last adapter item has
	 * been added, so scrolling to the right is unbounded before that.
	 */
	private int maxX = Integer.MAX_VALUE;
	/**
	 * Left x of the first child in view coordinates; it goes negative as children scroll past the
	 * left edge.
	 */
	private int displayOffset;
	private boolean dataChanged;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final HListDataObserver dataObserver = new HListDataObserver(this);
	OnItemClickListener onItemClickListener;
	OnItemLongClickListener onItemLongClickListener;
	OnItemSelectedListener onItemSelectedListener;

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new HListGestureListener(this));
	}

	/**
	 * Only flags the change; the next onLayout rebuilds the children at the kept scroll position.
	 */
	static void updateItems(HListView view) {
		view.dataChanged = true;
	}

	private synchronized void clearPositions() {
		leftViewIndex = -1;
		rightViewIndex = 0;
		displayOffset = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
	}

	synchronized void reset() {
		clearPositions();
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * A new touch stops any running fling, so the list halts under the finger.
	 */
	boolean onDown() {
		scroller.forceFinished(true);
		return true;
	}

	boolean onFling(float velocityX) {
		synchronized (this) {
			// The velocity is negated because a leftward fling (negative velocityX) must raise the
			// scroll position; x is bounded to 0..maxX and y stays 0.
			scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		onItemLongClickListener = listener;
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children get the event first; the list reports it handled if either they or the gesture
		// detector took it.
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	private void addChild(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// A child without params gets its natural width and the full height of the list.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		// Measured AT_MOST the list's current size, so a child never measures wider or taller than
		// the list.
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// After a data change every child is dropped but the old scroll position is kept as the
		// target, so the fill below rebuilds from item 0 at that offset.
		if (dataChanged) {
			int oldX = currentX;
			clearPositions();
			removeAllViewsInLayout();
			nextX = oldX;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		// Reaching either bound stops the fling; with maxX 150, a fling reaching 200 is held at
		// 150.
		if (nextX <= 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		if (nextX >= maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		// How far the children move this pass: going from currentX 0 to nextX 40 gives dx -40,
		// shifting everything 40 px left.
		int dx = currentX - nextX;

		// drop children that scrolled out on either side
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The dropped child's width is added so displayOffset still marks the left edge of the
			// new first child.
			displayOffset += child.getMeasuredWidth();
			removeViewInLayout(child);
			leftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			removeViewInLayout(child);
			rightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}

		// fill the gaps on the right, then on the left
		int edge = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() : 0;
		while (edge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
			View v = adapter.getView(rightViewIndex, null, this);
			addChild(v, -1);
			edge += v.getMeasuredWidth();
			if (rightViewIndex == adapter.getCount() - 1) {
				// With width 300 and three items of 150 filled from currentX 0, edge reaches 450
				// at the last item, so maxX is 0 + 450 - 300 = 150; content narrower than the view
				// gives 0.
				maxX = currentX + edge - getWidth();
				if (maxX < 0) {
					maxX = 0;
				}
			}
			rightViewIndex++;
		}
		edge = getChildCount() > 0 ? getChildAt(0).getLeft() : 0;
		while (edge + dx > 0 && leftViewIndex >= 0) {
			View v = adapter.getView(leftViewIndex, null, this);
			addChild(v, 0);
			edge -= v.getMeasuredWidth();
			leftViewIndex--;
			displayOffset -= v.getMeasuredWidth();
		}

		// place the children
		if (getChildCount() > 0) {
			// Children are placed from displayOffset shifted by dx, each right after the previous
			// one, at its measured size.
			displayOffset += dx;
			int x = displayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View v = getChildAt(i);
				int w = v.getMeasuredWidth();
				v.layout(x, 0, x + w, v.getMeasuredHeight());
				x += w;
			}
		}
		// Records where this pass ended, so the next dx is measured from here.
		currentX = nextX;
		// While the fling still runs, a LayoutRequester is posted to the view's queue; once it
		// ends nothing is posted.
		if (!scroller.isFinished()) {
			post(new LayoutRequester(this));
		}
	}
}
