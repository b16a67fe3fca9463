/*
 * Lists MusicBean titles in item_check rows. The check image shows only on the row whose oss value
 * equals the one stored through setSelectedOss.
 */
package com.raldazo.dq.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.api.bean.MusicBean;

public class MusicAdapter extends RvBaseAdapter<MusicBean> {


  public MusicAdapter(Context context,
      OnItemClickListener<MusicBean> itemClick) {
    super(context, itemClick);
  }

  @Override
  protected RvBaseHolder<MusicBean> createHolder(ViewGroup parent, int viewType) {
    return new RvBaseHolder<MusicBean>(inflateView(R.layout.item_check, parent)) {

      TextView nameText;
      ImageView flagImg;

      @Override
      public void initView() {

        nameText = findView(R.id.tv_title);
        flagImg = findView(R.id.iv_check);
      }

      @Override
      public void bindData(MusicBean item, RvBaseAdapter<MusicBean> a, int position) {

        nameText.setText(item.getTitle());
        // TextUtils.equals treats two nulls as equal, so with nothing selected, a bean whose oss
        // is null still shows the mark.
        if (TextUtils.equals(selectedOss, item.getOss())) {
          flagImg.setVisibility(View.VISIBLE);
        } else {
          // INVISIBLE rather than GONE keeps the row's layout the same whether or not it is
          // checked.
          flagImg.setVisibility(View.INVISIBLE);
        }
      }
    };
  }

  private String selectedOss;

  /**
   * Only stores the value, so rows show the new mark when they are next bound.
   */
  public void setSelectedOss(String selectedOss) {
    this.selectedOss = selectedOss;
  }
}
