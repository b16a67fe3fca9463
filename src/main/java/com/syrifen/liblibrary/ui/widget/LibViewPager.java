package com.syrifen.liblibrary.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off; setCurrentItem still changes pages.
 */
public class LibViewPager extends ViewPager {
    private boolean scroll = true;

    public LibViewPager(Context context) {
        super(context);
    }

    public LibViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * false turns swiping between pages off.
     */
    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scroll false, ViewPager never sees the touch, so no drag between pages starts.
        return scroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touches to the page's own children, which still get taps and
        // scrolls.
        return scroll && super.onInterceptTouchEvent(ev);
    }
}
