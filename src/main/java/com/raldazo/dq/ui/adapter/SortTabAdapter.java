/*
 * Shows a row of SortTabBean type names. The tab whose name matches the value given to
 * setSelectedType gets fake bold text and a distinct color, and every other tab is drawn plain.
 */
package com.raldazo.dq.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.api.bean.SortTabBean;

public class SortTabAdapter extends RvBaseAdapter<SortTabBean> {

  public SortTabAdapter(Context context,
      OnItemClickListener<SortTabBean> itemClick) {
    super(context, itemClick);
  }

  @Override
  protected RvBaseHolder<SortTabBean> createHolder(ViewGroup parent, int viewType) {
    return new RvBaseHolder<SortTabBean>(inflateView(R.layout.item_sort_tab, parent)) {

      TextView tabTv;

      @Override
      public void bindData(SortTabBean item,
          RvBaseAdapter<SortTabBean> a, int position) {
        tabTv.setText(item.getTypeName());

        // The paint belongs to this TextView, so setFakeBoldText changes only this tab.
        TextPaint textPaint = tabTv.getPaint();

        // Matching is by type name, so two beans sharing a name would both be highlighted. Each
        // branch resets both color and bold because holders are recycled.
        if (TextUtils.equals(selectedType, item.getTypeName())) {
          textPaint.setFakeBoldText(true);
          tabTv.setTextColor(Color.parseColor("#FA8072"));
        } else {
          tabTv.setTextColor(Color.parseColor("#222222"));
          textPaint.setFakeBoldText(false);
        }

      }

      @Override
      public void initView() {
        tabTv = findView(R.id.tv_title);
      }

    };
  }

  private String selectedType;

  /**
   * Stores the name only, and tabs restyle when they are next bound.
   */
  public void setSelectedType(String selectedType) {
    this.selectedType = selectedType;
  }
}
