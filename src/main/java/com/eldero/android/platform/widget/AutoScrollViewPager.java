/*
 * Turns pages on a timer posted to the view's own message queue. turnPage reschedules itself while
 * autoScroll is set, and touches and window detachment cancel the pending turn.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every interval while auto scroll runs; a touch holds it
 * until the finger lifts. At the last page, slide border mode 1 goes back to the first page; any
 * other mode stays there.
 */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;
    private int slideBorderMode;
    private boolean autoScroll;
    private final Runnable turn = this::turnPage;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps two repeated start calls from running two timers.
        removeCallbacks(turn);
        postDelayed(turn, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(turn);
    }

    private void turnPage() {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 1) {
            int next = getCurrentItem() + 1;
            if (next < count) {
                setCurrentItem(next, true);
            } else if (slideBorderMode == 1) {
                setCurrentItem(0, false);
            }
        }
        // Checked after turning, so stopAutoScroll ends the chain even if this call was already
        // queued.
        if (autoScroll) postDelayed(turn, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScroll) {
            removeCallbacks(turn);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // The timer restarts from the lift, so a page never turns sooner than one interval
                // after a touch.
                postDelayed(turn, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag survives detachment, so a view put back on screen resumes turning.
        if (autoScroll) startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
