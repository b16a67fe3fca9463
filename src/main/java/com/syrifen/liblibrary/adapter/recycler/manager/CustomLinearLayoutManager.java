/*
 * LinearLayoutManager whose scrolling along its own orientation can be switched off through a
 * canScroll flag.
 */
package com.syrifen.liblibrary.adapter.recycler.manager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {


    /**
     * Defaults to true. Among the constructors, only the one that takes a boolean sets it;
     * setCanScroll can change it at any time.
     */
    private boolean canScroll = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, boolean canScroll) {
        super(context);
        this.canScroll = canScroll;
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 判断是否能滑动：根据当前是横向还是竖向布局来区分。
     * 当前布局方向本身可滑动时，还需canScroll为true才能滑动
     */
    @Override
    public boolean canScrollHorizontally() {
        if (getOrientation() == HORIZONTAL) {
            // Example: a horizontal list with canScroll false reports no horizontal scrolling, so
            // the RecyclerView ignores horizontal drags and flings.
            return canScroll && super.canScrollHorizontally();
        } else {
            // The cross axis is left to LinearLayoutManager, which never scrolls that way, so
            // canScroll has no effect here.
            return super.canScrollHorizontally();
        }
    }

    /**
     * 竖向结果同上方法
     */
    @Override
    public boolean canScrollVertically() {
        if (getOrientation() == VERTICAL) {
            // Vertical lists are gated the same way as horizontal ones.
            return canScroll && super.canScrollVertically();
        } else {
            return super.canScrollVertically();
        }
    }

}
