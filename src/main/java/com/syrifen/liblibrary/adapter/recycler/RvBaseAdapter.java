package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a list of D. Subclasses only build holders in createHolder; the adapter gives each
 * holder its item, binds it and sends a tap on the item view to the OnItemClickListener. Footer
 * views are extra rows after the items.
 */
public abstract class RvBaseAdapter<D> extends RecyclerView.Adapter<RvBaseHolder<D>> {
    /**
     * Footer view types count up from here, away from the items' type 0.
     */
    private static final int FOOTER_TYPE_BASE = 100000;

    /**
     * inflateView uses this.
     */
    protected Context context;
    private final OnItemClickListener<D> listener;
    private final List<D> data = new ArrayList<>();
    private final List<Footer> footers = new ArrayList<>();
    /**
     * Each footer view keeps one view type for the adapter's life, so a recycled footer holder is
     * only ever reused for its own view.
     */
    private final Map<View, Integer> footerTypes = new HashMap<>();

    private static class Footer {
        final Object tag;
        final View view;
        final int viewType;

        Footer(Object tag, View view, int viewType) {
            this.tag = tag;
            this.view = view;
            this.viewType = viewType;
        }
    }

    /**
     * listener may be null, then taps do nothing.
     */
    public RvBaseAdapter(Context context, OnItemClickListener<D> listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract RvBaseHolder<D> createHolder(ViewGroup parent, int viewType);

    /**
     * Inflates layout for a row of parent, without attaching it.
     */
    protected View inflateView(@LayoutRes int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @NonNull
    @Override
    public RvBaseHolder<D> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Footers are matched first. createHolder only ever receives item view types.
        for (Footer footer : footers) {
            if (footer.viewType == viewType) {
                // Wraps the footer view itself. A view has only one parent, so each footer view
                // gets one holder, which binds nothing.
                RvBaseHolder<D> holder = new RvBaseHolder<D>(footer.view) {
                    @Override
                    public void initView() {
                    }

                    @Override
                    public void bindData(D item, RvBaseAdapter<D> adapter, int position) {
                    }
                };
                holder.setTag(footer.tag);
                holder.setAdapter(this);
                return holder;
            }
        }
        final RvBaseHolder<D> holder = createHolder(parent, viewType);
        holder.setAdapter(this);
        // Set once per holder, and reads holder.item at tap time, so a rebound holder reports the
        // item it shows now. Footer holders get no listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick(holder.item, holder, v, RvBaseAdapter.this);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RvBaseHolder<D> holder, int position) {
        // Footer rows are shown as they are, without binding.
        if (position >= data.size()) {
            return;
        }
        D item = data.get(position);
        // Kept so the click listener sees the current item.
        holder.item = item;
        holder.bindData(item, this, position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()) {
            // The footer index is the position minus the item count, e.g. with 5 items, position 6
            // is footer 1.
            return footers.get(position - data.size()).viewType;
        }
        // Items all use type 0.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return data.size() + footers.size();
    }

    /**
     * The adapter's own list, live: changes show after notifyChanged.
     */
    public List<D> getData() {
        return data;
    }

    /**
     * Same as getData.
     */
    public List<D> getDataList() {
        return getData();
    }

    /**
     * Replaces the items with a copy of list (null clears them) and redraws.
     */
    public void setData(List<D> list) {
        data.clear();
        if (list != null) {
            // Copies the elements; the caller's list is not kept.
            data.addAll(list);
        }
        notifyChanged();
    }

    /**
     * Appends list after the items and redraws.
     */
    public void addData(List<D> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyChanged();
    }

    /**
     * Empties the items without redrawing; call notifyChanged to show it.
     */
    public void clearData() {
        data.clear();
    }

    /**
     * Redraws every row.
     */
    public void notifyChanged() {
        // Redraws everything, so no item animations run.
        notifyDataSetChanged();
    }

    /**
     * Same as notifyChanged.
     */
    public void refresh() {
        notifyChanged();
    }

    /**
     * Same as notifyChanged.
     */
    public void refreshData() {
        notifyChanged();
    }

    /**
     * Reports a tap to the listener with the holder's position; does nothing without a listener.
     */
    public void performItemClick(D item, RvBaseHolder<D> holder, View view, RvBaseAdapter<D> adapter) {
        if (listener == null) {
            return;
        }
        // The position comes from the holder, not from the item.
        listener.itemClick(item, holder.getBindingAdapterPosition(), view, adapter);
    }

    /**
     * Adds view as the last footer row and redraws; a view already added is left where it is. tag
     * becomes the footer holder's tag.
     */
    public void addFooterView(Object tag, View view) {
        for (Footer footer : footers) {
            // Views are compared by identity.
            if (footer.view == view) {
                return;
            }
        }
        Integer viewType = footerTypes.get(view);
        if (viewType == null) {
            // Types go up by one for each new view, e.g. 100000, then 100001. footerTypes never
            // shrinks, so a re-added view gets its old type back.
            viewType = FOOTER_TYPE_BASE + footerTypes.size();
            footerTypes.put(view, viewType);
        }
        footers.add(new Footer(tag, view, viewType));
        notifyChanged();
    }

    /**
     * Removes the footer row of view and redraws; a view not added is ignored.
     */
    public void removeFooterView(View view) {
        for (int i = 0; i < footers.size(); i++) {
            // Views are compared by identity; only the first match is removed.
            if (footers.get(i).view == view) {
                footers.remove(i);
                notifyChanged();
                return;
            }
        }
    }
}
