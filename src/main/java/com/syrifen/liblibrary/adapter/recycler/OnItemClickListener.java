package com.syrifen.liblibrary.adapter.recycler;

import android.view.View;

/**
 * Tap on an item of a RvBaseAdapter.
 */
public interface OnItemClickListener<D> {
    /**
     * position may be RecyclerView.NO_POSITION if the holder is not bound when tapped.
     */
    void itemClick(D data, int position, View view, RvBaseAdapter<D> adapter);
}
