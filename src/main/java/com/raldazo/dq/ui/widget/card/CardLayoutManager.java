package com.raldazo.dq.ui.widget.card;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stacks the items as cards, each centred: item 0 lies on top, and up to three more show below
 * it, each a little smaller and pushed a little lower than the one above.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

    /**
     * No more than 4 views are laid out; item 4 and later get a view only once items above them
     * are removed.
     */
    private static final int MAX_SHOW = 4;
    /**
     * Shrink per step down the stack, e.g. position 3 is scaled to 0.88.
     */
    private static final float SCALE_GAP = 0.04f;
    /**
     * Drop per step down the stack, e.g. position 2 at density 3 moves down 96px.
     */
    private static final float TRANSLATE_GAP_DP = 16;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Adds the cards from the bottom of the stack up, so item 0 is added last and drawn on top.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass rebuilds the whole stack from scratch.
        detachAndScrapAttachedViews(recycler);
        int count = Math.min(getItemCount(), MAX_SHOW);
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
            // Every card gets the same centred frame; only the scale and translation below tell
            // them apart.
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);

            float scale = 1f - position * SCALE_GAP;
            view.setScaleX(scale);
            view.setScaleY(scale);
            // Shifted down so the edge of each lower card peeks out below the one above.
            view.setTranslationY(position * TRANSLATE_GAP_DP
                    * view.getResources().getDisplayMetrics().density);
        }
    }
}
