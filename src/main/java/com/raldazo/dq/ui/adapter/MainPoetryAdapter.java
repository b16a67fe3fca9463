/*
 * Renders each PoetryBean as a card with a pinyin-capable title, an author, a type tag and an
 * inner vertical list of lines driven by a ContentAdapter. One adapter-wide pinyin flag feeds both
 * the title's mode argument and the inner adapter. Taps on the card's click layout and on any
 * inner row all reach this adapter's item click listener with the card's bean.
 */
package com.raldazo.dq.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.raldazo.dq.R;
import com.raldazo.dq.helper.TtfHelper;
import com.raldazo.dq.ui.adapter.bean.ContentBean;
import com.raldazo.dq.ui.adapter.bean.PoetryBean;
import com.raldazo.dq.ui.widget.pinyin.PinyinTextView;

public class MainPoetryAdapter extends RvBaseAdapter<PoetryBean> {

  private boolean pinyinMode;

  /**
   * Cards already bound hold inner adapters built with the old flag, so refresh() is called so
   * they can be bound again.
   */
  public void setPinyinMode(boolean pinyinMode) {
    this.pinyinMode = pinyinMode;
    refresh();
  }


  public MainPoetryAdapter(Context context,
      OnItemClickListener<PoetryBean> itemClick) {
    super(context, itemClick);
  }

  @Override
  protected RvBaseHolder<PoetryBean> createHolder(ViewGroup parent, int viewType) {
    return new RvBaseHolder<PoetryBean>(inflateView(R.layout.item_main_poetry, parent)) {

      PinyinTextView titleTextView;
      TextView authorTextView;
      TextView tagTextView;
      View clickItemLayout;
      RecyclerView recyclerView;
      NestedScrollView scrollView;

      @Override
      public void initView() {
        titleTextView = findView(R.id.tv_title);
        authorTextView = findView(R.id.tv_author);
        tagTextView = findView(R.id.tv_type);

        clickItemLayout = findView(R.id.layout_click);
        clickItemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            handleItemClick(v);
          }
        });
        scrollView = findView(R.id.scroll_view);
        recyclerView = findView(R.id.rv_content);
      }

      @Override
      public void bindData(PoetryBean item, RvBaseAdapter<PoetryBean> a, int position) {

        // The title gets mode 2 with pinyin on and 1 with it off, while inner rows always get 2
        // from ContentAdapter.
        titleTextView.setPinyinData(item.title.contentChildBean,
            pinyinMode ? 2 : 1);

        titleTextView.setTypeface(TtfHelper.getInstance().getCurrentTypeface());
        authorTextView.setTypeface(TtfHelper.getInstance().getCurrentTypeface());

        authorTextView.setText(item.author.content);
        //recycler
        recyclerView.setNestedScrollingEnabled(false);
        // A new layout manager and ContentAdapter are made on every bind, so the inner list never
        // keeps lines from the bean this holder showed before.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ContentAdapter adapter = new ContentAdapter(context, new OnItemClickListener<ContentBean>() {
          @Override
          public void itemClick(ContentBean item,
              int position, View v, RvBaseAdapter<ContentBean> adapter) {
            // The inner row's bean and position are dropped, and the outer card's bean is reported
            // instead.
            handleItemClick(v);
          }
        });
        adapter.setPinyinMode(pinyinMode);
        adapter.setData(item.content);
        recyclerView.setAdapter(adapter);

        tagTextView.setText(item.mainData.getPoetTypeName());
        // Reset because a recycled holder would otherwise keep the scroll offset of the card it
        // showed before.
        scrollView.scrollTo(0, 0);
      }

      // Shared by the click layout and the inner rows. It passes this holder's item and the holder
      // itself to the outer adapter's performItemClick.
      private void handleItemClick(View v) {
        MainPoetryAdapter.this.performItemClick(item, this, v, MainPoetryAdapter.this);
      }
    };
  }
}
