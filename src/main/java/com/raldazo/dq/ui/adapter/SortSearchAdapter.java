/*
 * Binds each PoetryBean into the item_sort_content row exactly as SortContentAdapter does, with
 * title, author and type name from mainData plus the contentMsg string. Any change to that
 * layout's ids has to be made in both adapters.
 */
package com.raldazo.dq.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.raldazo.dq.R;
import com.raldazo.dq.ui.adapter.bean.PoetryBean;

public class SortSearchAdapter extends RvBaseAdapter<PoetryBean> {


  public SortSearchAdapter(Context context,
      OnItemClickListener<PoetryBean> itemClick) {
    super(context, itemClick);
  }

  @Override
  protected RvBaseHolder<PoetryBean> createHolder(ViewGroup parent, int viewType) {
    return new RvBaseHolder<PoetryBean>(inflateView(R.layout.item_sort_content, parent)) {

      TextView titleTextView;
      TextView authorTextView;
      TextView tagTextView;
      TextView contentTextView;

      @Override
      public void initView() {
        titleTextView = findView(R.id.tv_title);
        authorTextView = findView(R.id.tv_author);
        contentTextView = findView(R.id.tv_content);
        tagTextView = findView(R.id.tv_type);

      }

      // Each of the four views is set on every bind, so a recycled row never keeps an earlier
      // bean's text. mainData is dereferenced, so it must be non-null.
      @Override
      public void bindData(PoetryBean item, RvBaseAdapter<PoetryBean> a, int position) {

        titleTextView.setText(item.mainData.getTitle());
        authorTextView.setText(item.mainData.getAuthor());
        contentTextView.setText(item.contentMsg);
        tagTextView.setText(item.mainData.getPoetTypeName());
      }

    };
  }
}
