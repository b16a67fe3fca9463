/*
 * Adapter base that requests the next page when the list is scrolled to its end. On attach it adds
 * a scroll listener. That listener fires when the last item is visible with the list idle, or when
 * the list can no longer scroll down, provided load-more is enabled and no load is running. It
 * then sets loading and calls LoadMoreListener.onLoadMore. The loading flag blocks repeat requests
 * until the caller passes false to setLoading. Two footer views are swapped through the base
 * adapter's footer methods, and each swap removes the other footer first.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.syrifen.liblibrary.R;

public abstract class RvBaseLoadMoreAdapter<D> extends RvBaseAdapter<D> {

    private final View footerView;
    private final View loadingView;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private LoadMoreListener loadMoreListener;

    public RvBaseLoadMoreAdapter(Context context, OnItemClickListener<D> listener) {
        super(context, listener);
        // Both footers are inflated once, with no parent, and the same instances are reused each
        // time they are added or removed.
        footerView = View.inflate(context, R.layout.load_more_footer, null);
        loadingView = View.inflate(context, R.layout.load_more_loading, null);
    }

    /**
     * Callers ensure the array is not empty. For example, {7, 9, 8} gives 9, the furthest
     * last-visible position across the staggered spans.
     */
    private int maxOf(int[] array) {
        int max = array[0]; // 将第一个元素设为最大值
        for (int i : array) {
            if (i > max) {
                max = i; // 如果当前元素大于最大值，则更新最大值
            }
        }
        return max;
    }

    private boolean isAtBottom(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        //找到最后一项
        int lastItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

            // Passing null makes the layout manager allocate a new array with one entry per span.
            int[] lastItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);

            if (lastItemPositions.length > 0) {
                lastItemPosition = maxOf(lastItemPositions);
            }
        }

        //比较得知是否滑到底部
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int scrollState = recyclerView.getScrollState();
        // Example: with 20 items, a last visible position of 19 and an idle list, this returns
        // true. Layout managers of other types keep lastItemPosition at 0, so they match only when
        // there is a single item.
        return childCount > 0 && (lastItemPosition == (itemCount - 1)) && scrollState == RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (loadMoreListener != null) {
                    // Direction 1 is downward; false means the content cannot move any further
                    // down.
                    boolean canScrollVertically = recyclerView.canScrollVertically(1);
                    if (isAtBottom(recyclerView) || !canScrollVertically) {
                        if (loadMoreEnabled && !loading) {
                            // The flag is set before the listener is called, so scroll events
                            // fired while the page loads do not request the same page again.
                            setLoading(true);

                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }
        });
    }

    public void setLoading(boolean loading) {
        this.loading = loading;

        // True shows the layout inflated from load_more_footer; false removes it but leaves the
        // other footer as it is.
        if (loading) {
            removeFooterView(loadingView);
            addFooterView(null, footerView);
        } else {
            removeFooterView(footerView);
        }
    }

    /**
     * Shows the layout inflated from load_more_loading in place of the other footer.
     */
    public void showLoadMoreView() {
        removeFooterView(footerView);
        addFooterView(null, loadingView);
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
