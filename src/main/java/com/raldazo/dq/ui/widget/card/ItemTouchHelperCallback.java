package com.raldazo.dq.ui.widget.card;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;

/**
 * Lets the cards be swiped away to the left or right (no dragging): a swiped card's item leaves
 * the adapter's data and the stack is redrawn.
 */
public class ItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    private final RvBaseAdapter<T> adapter;

    public ItemTouchHelperCallback(RvBaseAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags are 0; only horizontal swipes are allowed.
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Cards are never reordered.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // NO_POSITION while the holder's item is already gone or a layout update is pending.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Removes the item from the adapter's live list. A full redraw then lets the layout
        // manager rebuild the stack.
        adapter.getData().remove(position);
        adapter.notifyChanged();
    }
}
