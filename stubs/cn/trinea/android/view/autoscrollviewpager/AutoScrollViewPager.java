// Stand-in for cn.trinea's AutoScrollViewPager (obfuscated member names as the app calls them): a support-v4
// ViewPager that moves to the next page, wrapping to the first, every interval on a Handler timer once
// started, and reports a tap on the current page to its click listener.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };
    private long interval = 1500;
    private b_2 clickListener;
    private float downX, downY;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the time between pages, in ms. */
    public void a(long interval) {
        this.interval = interval;
    }

    /** Starts paging, or restarts the wait when already started. */
    public void a() {
        handler.removeCallbacks(scroll);
        handler.postDelayed(scroll, interval);
    }

    /** Called by the app right after a(); changes nothing here. */
    public void c() {
    }

    public void a(b_2 listener) {
        clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && clickListener != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(ev.getX() - downX) < slop && Math.abs(ev.getY() - downY) < slop) {
                clickListener.a();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
