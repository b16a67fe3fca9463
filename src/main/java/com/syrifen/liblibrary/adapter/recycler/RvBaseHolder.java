/*
 * Base RecyclerView view holder that inflates or wraps an item view, runs the subclass's initView
 * and then afterInit during construction, and holds the bound item, its adapter, a free-form tag
 * and a per-holder cache of child views. Subclasses fill their views in bindData. The onItemBound,
 * onItemUnbound, onVisibilityChanged, onActivityResult and onClick hooks are empty here, so a
 * subclass overrides only the ones it needs. Views registered through setClickListener all share
 * one LibDoubleClickListener built around this holder.
 */
package com.syrifen.liblibrary.adapter.recycler;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.syrifen.liblibrary.click.LibDoubleClickListener;
import com.syrifen.liblibrary.crash.LibCrashHelper;
import com.syrifen.liblibrary.utils.LibUtils;

public abstract class RvBaseHolder<D> extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected RvBaseAdapter<D> adapter;
    protected Context context;
    protected D item;
    private Object tag;
    private LibDoubleClickListener clickListener;
    private SparseArray<View> viewCache;

    public RvBaseHolder(int layoutRes, ViewGroup viewGroup) {
        // Inflates with attachToRoot false because the RecyclerView attaches item views itself;
        // the parent is passed so the layout's params are resolved against it.
        this(LayoutInflater.from(viewGroup.getContext()).inflate(layoutRes, viewGroup, false));
    }

    public RvBaseHolder(View view) {
        super(view);
        try {
            this.context = view.getContext();
            this.viewCache = new SparseArray<>();
            // Created before initView runs, so subclasses can call setClickListener from initView.
            this.clickListener = new LibDoubleClickListener(this);

            // This runs inside the constructor chain, before the subclass's own field initializers
            // run, so any value initView stores in a subclass field that has an initializer is
            // overwritten afterwards.
            initView();
            afterInit();
        } catch (Exception e) {
            // In debug builds the failure propagates so it is seen at once; otherwise it goes to
            // LibCrashHelper and the holder is still created, possibly with views that initView
            // did not finish setting up.
            if (LibUtils.isDebug()) {
                throw e;
            } else {
                LibCrashHelper.handleException(e);
            }
        }
    }

    public RvBaseAdapter<D> getAdapter() {
        return adapter;
    }

    public D getData() {
        return item;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    protected void afterInit() {
    }

    /**
     * 初始化布局
     */
    public abstract void initView();

    public abstract void bindData(D item, RvBaseAdapter<D> adapter, int position);

    public void onItemBound(D item) {
    }

    public void onItemUnbound(D item) {
    }

    /**
     * 当前view是否在屏幕中
     */
    public void onVisibilityChanged(boolean visible) {

    }

    public boolean canClick() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Package-private, so only code in this package can attach the adapter.
     */
    void setAdapter(RvBaseAdapter<D> adapter) {
        this.adapter = adapter;
    }

    /**
     * 查找view
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V findView(@IdRes int id) {
        // The cache is keyed by view id. A null lookup result is not recognised as cached, so an
        // id that is absent from itemView is searched for again on every call.
        View view = viewCache.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            viewCache.append(id, view);
        }
        // Unchecked cast: if V does not match the real view type, the ClassCastException happens
        // at the caller's assignment, not here.
        return (V) view;
    }

    /**
     * 设置点击事件
     */
    protected void setClickListenerById(@IdRes int id) {
        setClickListener(findView(id));
    }

    /**
     * 设置点击事件
     */
    protected void setClickListener(View v) {
        // Null views are ignored, such as an id that setClickListenerById could not find in the
        // layout.
        if (v == null) {
            return;
        }
        v.setOnClickListener(clickListener);
    }
}
