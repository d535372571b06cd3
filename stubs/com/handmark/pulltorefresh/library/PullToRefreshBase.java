// Stand-in for the PullToRefresh library's PullToRefreshBase: a vertical LinearLayout holding a progress header
// and the refreshable view. Pulling down by PULL_DISTANCE_DP while the view is at its top shows the header
// and calls the refresh listener; onRefreshComplete hides the header. Views inflated inside it go into the
// refreshable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 64;

    private final T refreshableView;
    private final ProgressBar header;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private float pullStartY = -1;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.refreshableView = refreshableView;
        // The inner view is built from the same layout attributes (columns, dividers); the id stays outside.
        refreshableView.setId(NO_ID);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        super.addView(header, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            boolean atTop = !refreshableView.canScrollVertically(-1);
            pullStartY = mode == Mode.PULL_FROM_START && atTop ? ev.getY() : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (pullStartY >= 0 && !refreshing && ev.getY() - pullStartY > distance) {
                pullStartY = -1;
                refreshing = true;
                header.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onRefresh(this);
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }
}
