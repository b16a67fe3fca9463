/*
 * Binds each ContentBean row into item_content, which holds a plain TextView for the content
 * string and a PinyinTextView for the bean's child data. One adapter-wide flag decides which of
 * the pair is visible. Both views get the typeface current in TtfHelper at bind time, so a font
 * change shows once rows are bound again.
 */
package com.raldazo.dq.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.TtfHelper;
import com.raldazo.dq.ui.adapter.bean.ContentBean;
import com.raldazo.dq.ui.widget.pinyin.PinyinTextView;

public class ContentAdapter extends RvBaseAdapter<ContentBean> {

  /**
   * Read in bindData for every row. Both views are filled either way, so toggling only swaps which
   * one is visible.
   */
  private boolean pinyinMode;

  /**
   * Rows already bound keep their old visibility until they are bound again, so refresh() is
   * called right after the flag changes.
   */
  public void setPinyinMode(boolean pinyinMode) {
    this.pinyinMode = pinyinMode;
    refresh();
  }

  public ContentAdapter(Context context,
      OnItemClickListener<ContentBean> itemClick) {
    super(context, itemClick);
  }

  @Override
  protected RvBaseHolder<ContentBean> createHolder(ViewGroup parent, int viewType) {
    return new RvBaseHolder<ContentBean>(inflateView(R.layout.item_content, parent)) {

      PinyinTextView pinyinTextView;
      TextView textView;

      @Override
      public void initView() {
        pinyinTextView = findView(R.id.ptv_content);
        textView = findView(R.id.tv_content);
      }

      @Override
      public void bindData(ContentBean item, RvBaseAdapter<ContentBean> a, int position) {

        // Each branch sets both views, because a recycled holder may still carry the other mode's
        // visibility.
        if (pinyinMode) {
          textView.setVisibility(View.GONE);
          pinyinTextView.setVisibility(View.VISIBLE);
        } else {
          textView.setVisibility(View.VISIBLE);
          pinyinTextView.setVisibility(View.GONE);
        }

        textView.setTypeface(TtfHelper.getInstance().getCurrentTypeface());
        textView.setText(item.content);
        pinyinTextView.setTypeface(TtfHelper.getInstance().getCurrentTypeface());
        pinyinTextView.setPinyinData(item.contentChildBean,
            2);
      }
    };
  }

}
