/*
 * A horizontal pager that places its children side by side at their measured widths and moves
 * between them by scrolling its own content. Dragging scrolls the content directly. On release, a
 * fling faster than 600 px/s moves one page; otherwise the view snaps to the nearest page. The
 * snap is animated by a Scroller that computeScroll advances each frame, and currentPage, the page
 * last snapped to, is re-applied on every measure.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

	private VelocityTracker velocityTracker; // 用于判断甩动手势
	private float lastX;
	private int currentPage;
	private Scroller scroller;

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		currentPage = 0;

		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() {
		// While the Scroller animation runs, each frame applies its current position and requests
		// another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are repositioned only when this view's bounds change.
		if (changed) {
			int childCount = getChildCount();
			int left = 0;
			View childView;
			for (int i = 0; i < childCount; i++) {
				childView = getChildAt(i);
				// GONE children take no width, so the children after them shift left.
				if (childView.getVisibility() != View.GONE) {
					final int childWidth = childView.getMeasuredWidth();
					childView.layout(left, 0, left + childWidth,
							childView.getMeasuredHeight());
					left += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Each child is measured with the parent's own specs, so with an exact width spec
			// every page gets the full width.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-applies the page offset after a size change; for example, page 2 at width 480 scrolls
		// to x = 960.
		scrollTo(width * currentPage, 0);
	}

	/**
	 * 根据index跳到指定的页卡（切换）
	 */
	private void scrollToPage(int whichScreen) {
		// Clamps the target to 0..childCount-1; with no children the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));

		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0,
					Math.abs(delta) << 1);
			// Updated only when a scroll is needed; if the view is already at the target offset,
			// nothing changes.
			currentPage = whichScreen;
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The tracker is created on the first down, and only that first down event is added
			// here.
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = (int) (lastX - x);
			// deltaX is positive when the finger moves left, which scrolls the content toward
			// later pages.
			if (IsCanMove(deltaX)) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				lastX = x;
				scrollBy(deltaX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			int velocityX = 0;
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);

				// Velocity is in pixels per second; a positive value means the finger moved right,
				// toward earlier pages.
				velocityTracker.computeCurrentVelocity(1000);
				velocityX = (int) velocityTracker.getXVelocity();
			}
			// With no fling, for example at width 480 and scrollX 700, (700 + 240) / 480 = 1, so
			// the view snaps to page 1.
			if (velocityX > 600 && currentPage > 0) {
				// 向left滑动
				scrollToPage(currentPage - 1);
			} else if (velocityX < -600 && currentPage < getChildCount() - 1) {
				// 向right滑动
				scrollToPage(currentPage + 1);
			} else {
				// 滑动到最终页面
				scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
			}
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Every event is consumed, so the later MOVE and UP events keep arriving.
		return true;
	}

	/**
	 * 判断是否可以移动
	 */
	private boolean IsCanMove(int deltaX) {
		// Stops drags that start beyond the first page's left edge or the last page's start; a
		// single step that overshoots the edge from inside is still applied.
		if (getScrollX() <= 0 && deltaX < 0) {
			return false;
		}
		if (getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0) {
			return false;
		}
		return true;
	}

}
