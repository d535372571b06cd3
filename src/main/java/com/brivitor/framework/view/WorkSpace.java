/*
 * Horizontal pager view group that lays its children side by side and shows one page per view
 * width. onInterceptTouchEvent claims a touch once a move passes the touch slop. onTouchEvent then
 * drags with scrollBy and, on release, snaps through the Scroller to a neighbouring page on a fast
 * fling or to the nearest page otherwise. A fast fling past the last page calls the over-scroll
 * listener instead.
 */
package com.brivitor.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.brivitor.a9513.client.R;

public class WorkSpace extends ViewGroup{

	/**
	 * Page shown first, read from index 0 of the WorkSpace styleable with a default of 0.
	 */
	private int initialPage;
	private Scroller scroller;
	
	private VelocityTracker velocityTracker; 
	private int currentPage;
	private float touchX;
	private int touchSlop;
	
	//触摸状态 
	private int touchState = TOUCH_STATE_RESET;
	private static final int TOUCH_STATE_RESET = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	/**
	 * Fling speed in pixels per second that a release must exceed to change page, since velocity
	 * is computed per 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;
	
	//过度滚动监听器 
	private OnScrollPastEndListener overScrollListener;
	
	public WorkSpace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WorkSpace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.scroller = new Scroller(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WorkSpace, defStyle, 0);
		this.initialPage = a.getInt(0, 0);
		a.recycle();
		//设置当前页
		this.currentPage = initialPage;
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed only when the bounds change; two visible children 720 wide sit at 0
		// to 720 and 720 to 1440, and gone children take no space.
		if (changed) {
			int left = 0;
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					int childWidth = child.getMeasuredWidth();
					//子视图在容器中的坐标
					child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
					left += childWidth;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be EXACTLY, because the page width comes straight from the width
		// spec.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}
		
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
		}
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		//当前视图在容器中的坐标
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is created lazily per gesture and released on ACTION_UP.
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain(); 
		}
		velocityTracker.addMovement(event);
		
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				touchX = x;
				break;
			case MotionEvent.ACTION_MOVE : 
				int deltaX = (int) (touchX - x);
				boolean xMoved = true;
				// Further-left drags at or before the first page and further-right drags at or
				// past the last page are dropped, and touchX is not moved for them.
				if (getScrollX() <= 0 && deltaX < 0) {
					xMoved = false;
				}else if (getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0) {
					xMoved = false;
				}
				if (xMoved) {
					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}		
					touchX = x;
					scrollBy(deltaX, 0);
				}
				break;
			case MotionEvent.ACTION_UP :
				int velocityX = 0;
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
			        velocityTracker.computeCurrentVelocity(1000);
			        velocityX = (int)velocityTracker.getXVelocity();			
				}
				// A positive velocity is a rightward swipe and moves back a page; at page 0 it
				// snaps back to page 0.
				if (velocityX > SNAP_VELOCITY) {
					if (currentPage > 0) {
						scrollToPage(currentPage - 1);
					}else {
						scrollToPage(currentPage);
					}
				}else if (velocityX < -SNAP_VELOCITY) {
					if (currentPage < getChildCount() - 1) {
						scrollToPage(currentPage + 1);
					}else {
						// A leftward fling on the last page starts no scroll and only notifies the
						// over-scroll listener.
						if (overScrollListener!=null) {
							overScrollListener.onScrollPastEnd();
						}
					}
				}else {
					int width = getWidth();
					// Slow releases snap to the nearest page: with width 720 and scrollX 1000,
					// (1000 + 360) / 720 gives page 1.
					scrollToPage((getScrollX() + width/2) / width);
				}
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				touchState = TOUCH_STATE_RESET;
				break;
			case MotionEvent.ACTION_CANCEL :
				touchState = TOUCH_STATE_RESET;
				break;
		}
		return true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		boolean intercept;
		// Once a drag is under way, further moves are intercepted without rechecking the slop.
		if (action == MotionEvent.ACTION_MOVE && touchState != TOUCH_STATE_RESET) {
			intercept = true;
		}else {
			final float x = event.getX();
			switch (action) {
			case MotionEvent.ACTION_DOWN :  //0
				touchX = x;
                // A touch that lands while a snap is still running is taken over at once.
                touchState = scroller.isFinished() ? TOUCH_STATE_RESET
                        : TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_MOVE :
				final int touchSlop = this.touchSlop;
				int xDiff = (int) Math.abs(touchX - x);
				if (xDiff > touchSlop) {  //判断是滑动操作还是点击操作
					touchState = TOUCH_STATE_SCROLLING;
				}
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				touchState = TOUCH_STATE_RESET;
				break;
			}
			intercept = touchState != TOUCH_STATE_RESET;
		}
		return intercept;
	}
	
	@Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position and requests another redraw until
        // the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

	private void scrollToPage(int page) {
		// The page is clamped into 0 to childCount - 1, and the duration equals the distance in
		// pixels, so a 720-pixel move takes 720 ms.
		page = Math.max(0, Math.min(page, getChildCount() - 1));		
		if (getScrollX() != (getWidth() * page)) {
			final int delta = getWidth() * page - getScrollX();
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
			currentPage = page;
			invalidate();
		}
	}
	
	public final void setOverScrollListener(OnScrollPastEndListener listener) {
		this.overScrollListener = listener;
	}
}
