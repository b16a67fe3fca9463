/*
 * Lists TtfBean font names in item_check rows, with a check image on the row whose fontOss matches
 * the stored selection. It uses the same layout and logic as MusicAdapter, and the selection can
 * also be read back.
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
import com.raldazo.dq.helper.api.bean.TtfBean;

public class TtfAdapter extends RvBaseAdapter<TtfBean> {


  public TtfAdapter(Context context,
      OnItemClickListener<TtfBean> itemClick) {
    super(context, itemClick);
  }

  @Override
  protected RvBaseHolder<TtfBean> createHolder(ViewGroup parent, int viewType) {
    return new RvBaseHolder<TtfBean>(inflateView(R.layout.item_check, parent)) {

      TextView nameText;
      ImageView flagImg;

      @Override
      public void initView() {

        nameText = findView(R.id.tv_title);
        flagImg = findView(R.id.iv_check);
      }

      @Override
      public void bindData(TtfBean item, RvBaseAdapter<TtfBean> a, int position) {

        nameText.setText(item.getFontName());
        // The compare is null-safe, so with no selection, a bean whose fontOss is null shows as
        // checked.
        if (TextUtils.equals(selectedOss, item.getFontOss())) {
          flagImg.setVisibility(View.VISIBLE);
        } else {
          flagImg.setVisibility(View.INVISIBLE);
        }
      }
    };
  }

  private String selectedOss;

  /**
   * Does not rebind rows itself, so the new mark appears only after the list is bound again.
   */
  public void setSelectedOss(String selectedOss) {
    this.selectedOss = selectedOss;
  }

  public String getSelectedOss() {
    return selectedOss;
  }
}
